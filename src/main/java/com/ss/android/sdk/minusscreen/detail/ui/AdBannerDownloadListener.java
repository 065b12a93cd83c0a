package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The banner's button: opens the news app, or downloads it. */
class AdBannerDownloadListener implements View.OnClickListener {
    final DetailActivity activity;

    AdBannerDownloadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Whether the app is opened or downloaded is decided by the activity, not here.
        activity.openNewsApp();
    }
}
