package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The info title bar's back button: goes back as the back key does, noted as the title bar's. */
class InfoBackClickListener implements View.OnClickListener {
    final DetailActivity activity;

    InfoBackClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same as the main title bar's back: flagged first so onBackPressed can tell it from the
        // back key.
        activity.isTitleShown = true;
        activity.onBackPressed();
    }
}
