package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The title bar's settings button on an article without comments. */
class SimpleSettingsButtonListener implements View.OnClickListener {
    final DetailActivity activity;

    SimpleSettingsButtonListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as SettingsButtonListener, kept as its own class for the page without
        // comments.
        activity.showPreferences();
    }
}
