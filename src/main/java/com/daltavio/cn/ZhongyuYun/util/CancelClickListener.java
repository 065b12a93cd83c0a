package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

/**
 * Turns a dialog button click into ContactDialogs.onCancelClick, so the button it is attached to
 * (showConfirmFull's left one) delivers arg1 = 1.
 */
final class CancelClickListener implements DialogCallback {
    private final Handler.Callback callback;

    private CancelClickListener(Handler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Each call makes a new listener. The callback is kept as given, null included, and is passed
     * on with the clicked dialog and view.
     */
    public static DialogCallback create(Handler.Callback callback) {
        return new CancelClickListener(callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onCancelClick(callback, dialog, v);
    }
}
