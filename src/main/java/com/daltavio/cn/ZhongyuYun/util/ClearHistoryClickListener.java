/*
 * Adapts the clear-history confirm button to the DialogCallback interface. create captures the
 * phone list and an optional callback, and onClick forwards them, with the clicked dialog and
 * view, to ContactDialogs.onClearHistoryClick, which removes the logs and reports code 72 on
 * success.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

import java.util.ArrayList;

final class ClearHistoryClickListener implements DialogCallback {
    private final ArrayList phones;
    private final Handler.Callback callback;

    private ClearHistoryClickListener(ArrayList phones, Handler.Callback callback) {
        this.phones = phones;
        this.callback = callback;
    }

    public static DialogCallback create(ArrayList phones, Handler.Callback callback) {
        return new ClearHistoryClickListener(phones, callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onClearHistoryClick(phones, callback, dialog, v);
    }
}
