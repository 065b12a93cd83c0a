/*
 * Closes the hint dialog without changing any setting.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.content.DialogInterface;

/** Leaves the interactive features off. */
class InteractiveHintDisableListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    InteractiveHintDisableListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the enable listener, this one leaves the app settings untouched.
        dialog.dismiss();
    }
}
