package com.daltavio.cn.ZhongyuYun.util;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Sends a click to ContactDialogs.onThreeItemTopClick, passing along the popup window and callback given
 * when it was created.
 */
final class ThreeItemTopClickListener implements View.OnClickListener {

    private final PopupWindow window;
    private final Handler.Callback callback;

    private ThreeItemTopClickListener(PopupWindow window, Handler.Callback callback) {
        this.window = window;
        this.callback = callback;
    }

    /**
     * Each call makes a new listener. Both references are held as given, null included, and reach
     * onThreeItemTopClick unchanged with the clicked view.
     */
    public static View.OnClickListener create(PopupWindow window,
                                              Handler.Callback callback) {
        return new ThreeItemTopClickListener(window, callback);
    }

    @Override
    public void onClick(View v) {
        ContactDialogs.onThreeItemTopClick(window, callback, v);
    }

}
