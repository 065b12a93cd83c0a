package com.ss.android.sdk.minusscreen.detail.ui;

import android.content.DialogInterface;
import android.view.View;

/** The title bar's address shows again once the address dialog is gone. */
class AddressDialogDismissListener implements DialogInterface.OnDismissListener {
    final DetailActivity activity;

    AddressDialogDismissListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog goes away, so the address never stays hidden after it.
        activity.addressLayout.setVisibility(View.VISIBLE);
    }
}
