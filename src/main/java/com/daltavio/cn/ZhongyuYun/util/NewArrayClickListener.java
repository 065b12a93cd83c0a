/*
 * Turns a dialog click into ContactDialogs.onNewArrayClick, passing the ContactArrayActivity
 * captured at creation along with the dialog and the clicked view.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArrayActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

final class NewArrayClickListener implements DialogCallback {

    private final ContactArrayActivity activity;

    private NewArrayClickListener(ContactArrayActivity activity) {
        this.activity = activity;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static DialogCallback create(ContactArrayActivity activity) {
        return new NewArrayClickListener(activity);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onNewArrayClick(activity, dialog, v);
    }
    
}
