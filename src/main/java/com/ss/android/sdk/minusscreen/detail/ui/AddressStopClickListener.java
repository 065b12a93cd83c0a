/*
 * Empties the address field of the dialog.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.widget.EditText;
import android.view.View;

/** The address dialog's clear button: empties the address. */
class AddressStopClickListener implements View.OnClickListener {
    final DetailActivity activity;
    final EditText edit;

    AddressStopClickListener(DetailActivity activity, EditText edit) {
        this.activity = activity;
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        // Leaves the dialog open with an empty field.
        edit.setText("");
    }
}
