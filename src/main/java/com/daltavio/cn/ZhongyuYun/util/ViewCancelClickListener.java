/*
 * A DialogCallback holding only a Handler.Callback; the dialog arrives with each click, and both
 * go with the view to ContactDialogs.onViewCancelClick.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

final class ViewCancelClickListener implements DialogCallback {

    private final Handler.Callback callback;

    private ViewCancelClickListener(Handler.Callback callback) {
        this.callback = callback;
    }

    public static DialogCallback of(Handler.Callback callback) {
        return new ViewCancelClickListener(callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onViewCancelClick(this.callback, dialog, v);
    }
}
