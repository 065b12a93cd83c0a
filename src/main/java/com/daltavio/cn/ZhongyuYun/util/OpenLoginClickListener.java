/*
 * Wraps a BaseAppCompatActivity as a DialogCallback: whenever the dialog reports a click, the
 * activity, the dialog and the clicked view go to ContactDialogs.openLoginActivity, which holds
 * the actual behavior.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

final class OpenLoginClickListener implements DialogCallback {

    private final BaseAppCompatActivity activity;

    private OpenLoginClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    public static DialogCallback of(BaseAppCompatActivity activity) {
        return new OpenLoginClickListener(activity);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.openLoginActivity(this.activity, dialog, v);
    }
}
