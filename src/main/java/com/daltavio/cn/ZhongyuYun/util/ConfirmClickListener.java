/*
 * Adapts a confirm button to DialogCallback: create captures the caller's callback, and each click
 * hands it to ContactDialogs.onConfirmClick, which sends a Message with arg1 = 2 when the callback
 * is non-null.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

final class ConfirmClickListener implements DialogCallback {

    private final Handler.Callback callback;

    private ConfirmClickListener(Handler.Callback callback) {
        this.callback = callback;
    }

    public static DialogCallback create(Handler.Callback callback) {
        return new ConfirmClickListener(callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onConfirmClick(callback, dialog, v);
    }

}
