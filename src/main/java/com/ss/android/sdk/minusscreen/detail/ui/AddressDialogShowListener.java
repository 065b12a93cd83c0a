package com.ss.android.sdk.minusscreen.detail.ui;

import android.content.DialogInterface;
import android.view.View;

/** While the address dialog shows, the title bar's address is hidden under it. */
class AddressDialogShowListener implements DialogInterface.OnShowListener {
    final DetailActivity activity;

    AddressDialogShowListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // INVISIBLE rather than GONE keeps the address's space, so the title bar does not reflow
        // under the dialog.
        activity.addressLayout.setVisibility(View.INVISIBLE);
    }
}
