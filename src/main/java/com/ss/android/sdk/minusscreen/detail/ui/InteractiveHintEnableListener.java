/*
 * Turns the interactive features on when the hint's button is pressed.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.content.DialogInterface;

/** Turns the interactive features (comments) on from their hint. */
class InteractiveHintEnableListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    InteractiveHintEnableListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The setting is written no matter which button index arrives, and the activity is passed
        // in as context.
        activity.appSettings.setInteractiveEnabled(activity, true);
    }
}
