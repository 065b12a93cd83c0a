/*
 * Turns a PopupWindow and a Handler.Callback into a click listener that passes each click, with
 * the clicked view, to ContactDialogs.onThreeItemBottomClick, where the behavior lives.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

final class ThreeItemBottomClickListener implements View.OnClickListener {

    private final PopupWindow window;
    private final Handler.Callback callback;

    private ThreeItemBottomClickListener(PopupWindow window,
                                      Handler.Callback callback) {
        this.window = window;
        this.callback = callback;
    }

    /**
     * The private constructor leaves this factory as the only way to create one; instances share
     * nothing.
     */
    public static View.OnClickListener of(PopupWindow window,
                                          Handler.Callback callback) {
        return new ThreeItemBottomClickListener(window, callback);
    }

    @Override
    public void onClick(View v) {
        ContactDialogs.onThreeItemBottomClick(this.window, this.callback, v);
    }
}
