/*
 * Closes the address dialog without opening anything.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.app.Dialog;
import android.view.View;

/** The address dialog's cancel button. */
class AddressCancelClickListener implements View.OnClickListener {
    final DetailActivity activity;
    final Dialog dialog;

    AddressCancelClickListener(DetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is closed; nothing typed is used.
        dialog.dismiss();
    }
}
