package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The like button of the info header: likes the article or takes the like back. */
class InfoActionClickListener implements View.OnClickListener {
    final DetailActivity activity;

    InfoActionClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // One button for both ways; the activity picks like or unlike.
        activity.toggleLike();
    }
}
