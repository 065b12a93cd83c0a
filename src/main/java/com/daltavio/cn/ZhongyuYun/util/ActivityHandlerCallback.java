package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Adapts a Handler.Callback to CallDialManager.handleShareUrlMessage, carrying the activity, URL and
 * flag captured at creation time.
 */
final class ActivityHandlerCallback
        implements android.os.Handler.Callback {
    private final Activity activity;
    private final String url;
    private final boolean flag;

    private ActivityHandlerCallback(Activity activity, String url, boolean flag) {
        this.activity = activity;
        this.url = url;
        this.flag = flag;
    }

    public static Handler.Callback create(Activity activty, String url, boolean flag) {
        return new ActivityHandlerCallback(activty, url, flag);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The return value tells the Handler whether the message was consumed.
        return CallDialManager.handleShareUrlMessage(activity, url, flag, msg);
    }
}
