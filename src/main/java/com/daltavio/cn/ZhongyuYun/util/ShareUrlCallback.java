package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Adapts a Handler.Callback to CallDialManager.handleShareUrlMessage, carrying the activity, long URL and
 * isH5 flag captured at creation time.
 */
final class ShareUrlCallback
        implements android.os.Handler.Callback {
    private final Activity activity;
    private final String url;
    private final boolean isH5;

    private ShareUrlCallback(Activity activity, String url, boolean isH5) {
        this.activity = activity;
        this.url = url;
        this.isH5 = isH5;
    }

    /**
     * Nothing is checked for null here. The three values are captured once and passed with every
     * message to handleShareUrlMessage.
     */
    public static Handler.Callback create(Activity activity, String url, boolean isH5) {
        return new ShareUrlCallback(activity, url, isH5);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The return value tells the Handler whether the message was consumed.
        return CallDialManager.handleShareUrlMessage(activity, url, isH5, msg);
    }
}
