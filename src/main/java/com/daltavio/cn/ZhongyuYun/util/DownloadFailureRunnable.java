/*
 * Wraps DownloadFailureCallback.notifyDownloadFailed for one context and bean as a Runnable, so it
 * can be handed to runOnUiThread and its toast and queue change happen on the main thread.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;

import com.daltavio.cn.ZhongyuYun.pojo.APPBean;

final class DownloadFailureRunnable implements Runnable {

    private final Context context;
    private final APPBean.APPListBean bean;

    private DownloadFailureRunnable(Context context, APPBean.APPListBean bean) {
        this.context = context;
        this.bean = bean;
    }

    public static Runnable of(Context context, APPBean.APPListBean bean) {
        return new DownloadFailureRunnable(context, bean);
    }

    @Override
    public void run() {
        DownloadFailureCallback.notifyDownloadFailed(this.context, this.bean);
    }
}
