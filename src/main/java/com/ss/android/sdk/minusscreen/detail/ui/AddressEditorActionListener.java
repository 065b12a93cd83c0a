/*
 * Opens the address typed in the dialog and then closes the dialog.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/** The address dialog's go key: opens the address typed and closes the dialog. */
class AddressEditorActionListener implements TextView.OnEditorActionListener {
    final DetailActivity activity;
    final EditText edit;
    final Dialog dialog;

    AddressEditorActionListener(DetailActivity activity, EditText edit, Dialog dialog) {
        this.activity = activity;
        this.edit = edit;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The action id and key event are not checked, so any editor action counts as go. The text
        // is read before the dialog is dismissed.
        activity.openAddress(edit.getText().toString());
        dialog.dismiss();
        // Returning true marks the action as handled, so the editor takes no action of its own.
        return true;
    }
}
