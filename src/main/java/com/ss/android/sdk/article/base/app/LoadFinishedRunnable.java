package com.ss.android.sdk.article.base.app;

import android.view.View;

/** Shows the browser's page once it has loaded (or failed to). */
class LoadFinishedRunnable implements Runnable {
    final BrowserFragment fragment;

    LoadFinishedRunnable(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have dropped its web view before this runs; then nothing is shown.
        if (fragment.webView != null) {
            fragment.webView.setVisibility(View.VISIBLE);
        }
    }
}
