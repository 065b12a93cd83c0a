/*
 * Holds a Dialog and a Handler.Callback and forwards each click, with the clicked view, to
 * ContactDialogs.onUpdateCancelClick, which carries out the behavior.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Handler.Callback callback;

    private UpdateCancelClickListener(Dialog dialog,
                                      Handler.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Only way to create an instance, since the constructor is private.
     */
    public static View.OnClickListener of(Dialog dialog,
                                          Handler.Callback callback) {
        return new UpdateCancelClickListener(dialog, callback);
    }

    @Override
    public void onClick(View v) {
        ContactDialogs.onUpdateCancelClick(this.dialog, this.callback, v);
    }
}
