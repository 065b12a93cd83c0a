/*
 * Turns a dialog click into ContactDialogs.onEditNameCancelClick, passing the activity captured at
 * creation along with the dialog and the clicked view.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

final class EditNameCancelClickListener implements DialogCallback {

    private final BaseAppCompatActivity activity;

    private EditNameCancelClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static DialogCallback create(BaseAppCompatActivity activity) {
        return new EditNameCancelClickListener(activity);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onEditNameCancelClick(activity, dialog, v);
    }
    
}
