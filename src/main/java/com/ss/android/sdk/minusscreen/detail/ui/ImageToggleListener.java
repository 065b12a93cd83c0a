package com.ss.android.sdk.minusscreen.detail.ui;

import android.content.DialogInterface;

/** Shows large images from now on, as the hint offered. */
class ImageToggleListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;

    ImageToggleListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Which button was pressed is not checked; any button carrying this listener sets the
        // preference.
        activity.appSettings.setLoadImagePref(1);
    }
}
