/*
 * Binds a PopupWindow and a Handler.Callback to a View.OnClickListener that hands every click,
 * together with the clicked view, to ContactDialogs.onAddNewClick; the listener keeps nothing else
 * between clicks.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

final class AddNewClickListener implements View.OnClickListener {

    private final PopupWindow window;
    private final Handler.Callback callback;

    private AddNewClickListener(PopupWindow window,
                                     Handler.Callback callback) {
        this.window = window;
        this.callback = callback;
    }

    /**
     * Instances are made only through this factory, since the constructor is private.
     */
    public static View.OnClickListener of(PopupWindow window,
                                          Handler.Callback callback) {
        return new AddNewClickListener(window, callback);
    }

    @Override
    public void onClick(View v) {
        ContactDialogs.onAddNewClick(this.window, this.callback, v);
    }
}
