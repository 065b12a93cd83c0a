package com.daltavio.cn.ZhongyuYun.util;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Sends a click to ContactDialogs.onCallCacheClick, passing along the popup window and callback given
 * when it was created.
 */
final class CallCacheClickListener implements View.OnClickListener {

    private final PopupWindow window;
    private final Handler.Callback callback;

    private CallCacheClickListener(PopupWindow window, Handler.Callback callback) {
        this.window = window;
        this.callback = callback;
    }

    /**
     * The constructor is private, so this is the only way in. Each call makes a new listener
     * holding this window and callback.
     */
    public static View.OnClickListener create(PopupWindow window,
                                              Handler.Callback callback) {
        return new CallCacheClickListener(window, callback);
    }

    @Override
    public void onClick(View v) {
        ContactDialogs.onCallCacheClick(window, callback, v);
    }

}
