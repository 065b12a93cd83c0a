package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

/**
 * Turns a dialog button click into ContactDialogs.onConfirmClick, so any button it is attached to
 * delivers arg1 = 2.
 */
final class DialogClickAdapter implements DialogCallback {
    private final Handler.Callback callback;

    private DialogClickAdapter(Handler.Callback callback) {
        this.callback = callback;
    }

    public static DialogCallback create(Handler.Callback callback) {
        return new DialogClickAdapter(callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onConfirmClick(callback, dialog, v);
    }
}
