package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.ui.widget.DialogCallback;

import java.util.ArrayList;

/**
 * Holds the phone list for the positive button and runs onClearHistoryClick when that button is
 * tapped. The list is the caller's reference, so changes made before the click are seen.
 */
final class ArrayClickAdapter implements DialogCallback {
    private final ArrayList list;
    private final Handler.Callback callback;

    private ArrayClickAdapter(ArrayList list, Handler.Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    public static DialogCallback create(ArrayList list, Handler.Callback callback) {
        return new ArrayClickAdapter(list, callback);
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        ContactDialogs.onClearHistoryClick(list, callback, dialog, v);
    }
}
