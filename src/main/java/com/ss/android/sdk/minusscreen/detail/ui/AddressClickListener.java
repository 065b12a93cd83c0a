package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** A tap on the address: opens the address dialog. */
class AddressClickListener implements View.OnClickListener {
    final DetailActivity activity;

    AddressClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity builds and shows the dialog; this only passes the tap on.
        activity.showAddressDialog();
    }
}
