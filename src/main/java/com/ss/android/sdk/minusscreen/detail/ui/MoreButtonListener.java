package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The title bar's more button on a web page: what can be done with the page shown. */
class MoreButtonListener implements View.OnClickListener {
    final DetailActivity activity;

    MoreButtonListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The URL is read at tap time, so a page reached through links is the one acted on.
        activity.showPageActions(activity.getCurrentUrl());
    }
}
