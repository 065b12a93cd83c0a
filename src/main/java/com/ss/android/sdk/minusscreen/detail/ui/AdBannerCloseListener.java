package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The close button of the banner over the page: hides it and gives the page its top back. */
class AdBannerCloseListener implements View.OnClickListener {
    final DetailActivity activity;

    AdBannerCloseListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every tap goes straight to the activity, repeated taps included; this listener keeps no
        // state.
        activity.closeAdBanner();
    }
}
