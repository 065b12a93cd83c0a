package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

/**
 * Keeps the current name and callback given when it was created, and sends each dialog click
 * to ContactDialogs.onEditNameConfirmClick with both.
 */
final class EditNameConfirmClickListener implements DialogCallback {

    /**
     * The name captured at creation. A later rename does not change what this listener passes.
     */
    private final String name;
    private final Handler.Callback callback;

    private EditNameConfirmClickListener(String name, Handler.Callback callback) {
        this.name = name;
        this.callback = callback;
    }

    /**
     * Neither argument is checked for null here.
     */
    public static DialogCallback create(String name, Handler.Callback callback) {
        return new EditNameConfirmClickListener(name, callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onEditNameConfirmClick(name, callback, dialog, v);
    }

}
