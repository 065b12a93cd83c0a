package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** Retry of the article page: loads its content again. */
class RetryClickListener implements View.OnClickListener {
    final DetailActivity activity;

    RetryClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same path as any content refresh; nothing here knows which step failed.
        activity.refreshContent();
    }
}
