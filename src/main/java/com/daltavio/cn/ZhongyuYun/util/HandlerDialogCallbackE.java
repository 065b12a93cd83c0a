package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

/**
 * Keeps the key and callback given when it was created, and sends each dialog click to
 * ContactDialogs.onEditNameConfirmClick with both.
 */
final class HandlerDialogCallbackE implements DialogCallback {

    private final String key;
    private final Handler.Callback callback;

    private HandlerDialogCallbackE(String key, Handler.Callback callback) {
        this.key = key;
        this.callback = callback;
    }

    public static DialogCallback create(String key, Handler.Callback callback) {
        return new HandlerDialogCallbackE(key, callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onEditNameConfirmClick(key, callback, dialog, v);
    }

}
