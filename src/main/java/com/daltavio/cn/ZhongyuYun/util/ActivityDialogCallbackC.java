package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

/**
 * Keeps the key, activity and position given when it was created, and sends each dialog click to
 * ContactDialogs.onRenameArrayClick with those same values.
 */
final class ActivityDialogCallbackC implements DialogCallback {

    private final String key;
    private final BaseAppCompatActivity activity;
    private final int position;

    private ActivityDialogCallbackC(
            String key, BaseAppCompatActivity activity, int position) {
        this.key = key;
        this.activity = activity;
        this.position = position;
    }

    public static DialogCallback create(
            String key, BaseAppCompatActivity activity, int position) {
        return new ActivityDialogCallbackC(key, activity, position);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onRenameArrayClick(key, activity, position, dialog, v);
    }

}
