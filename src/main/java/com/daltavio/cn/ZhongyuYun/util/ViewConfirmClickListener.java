/*
 * Carries a Handler.Callback into a DialogCallback; the clicked dialog and view arrive per call
 * and are passed, with the callback, to ContactDialogs.onViewConfirmClick.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

final class ViewConfirmClickListener implements DialogCallback {

    private final Handler.Callback callback;

    private ViewConfirmClickListener(Handler.Callback callback) {
        this.callback = callback;
    }

    public static DialogCallback of(Handler.Callback callback) {
        return new ViewConfirmClickListener(callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onViewConfirmClick(this.callback, dialog, v);
    }
}
