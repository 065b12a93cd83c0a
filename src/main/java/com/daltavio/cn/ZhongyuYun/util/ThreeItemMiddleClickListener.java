/*
 * Holds a PopupWindow and a Handler.Callback and forwards every click, along with the clicked
 * view, to ContactDialogs.onThreeItemMiddleClick, which decides what the click does.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

final class ThreeItemMiddleClickListener implements View.OnClickListener {

    private final PopupWindow window;
    private final Handler.Callback callback;

    private ThreeItemMiddleClickListener(PopupWindow window,
                                   Handler.Callback callback) {
        this.window = window;
        this.callback = callback;
    }

    /**
     * Only way to obtain an instance, because the constructor is private.
     */
    public static View.OnClickListener of(PopupWindow window,
                                          Handler.Callback callback) {
        return new ThreeItemMiddleClickListener(window, callback);
    }

    @Override
    public void onClick(View v) {
        ContactDialogs.onThreeItemMiddleClick(this.window, this.callback, v);
    }
}
