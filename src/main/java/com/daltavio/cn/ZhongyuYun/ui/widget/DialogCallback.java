package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.app.Dialog;
import android.view.View;

/**
 * A click on a button of the app's dialogs (ConfirmDialog, InputDialog, ViewDialog).
 */
public interface DialogCallback {

    /**
     * The dialog is passed along so the callback can close it or read from it.
     */
    void onClick(Dialog dialog, View v);
}
