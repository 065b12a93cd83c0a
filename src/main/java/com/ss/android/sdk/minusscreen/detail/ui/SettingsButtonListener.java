package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The title bar's settings button on an article: font size and night mode. */
class SettingsButtonListener implements View.OnClickListener {
    final DetailActivity activity;

    SettingsButtonListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the same preferences as the page without comments.
        activity.showPreferences();
    }
}
