package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The address bar's refresh button: stops a page that is loading, else loads it again. */
class RefreshClickListener implements View.OnClickListener {
    final DetailActivity activity;

    RefreshClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a holder there is no web view to stop or reload.
        if (activity.viewHolder == null) {
            return;
        }
        // isRecyclable chooses stop over reload; the stop also hides the progress, while reload
        // leaves it.
        if (activity.isRecyclable) {
            activity.viewHolder.webView.stopLoading();
            activity.hideLoadingProgress();
        } else {
            activity.viewHolder.webView.reload();
        }
    }
}
