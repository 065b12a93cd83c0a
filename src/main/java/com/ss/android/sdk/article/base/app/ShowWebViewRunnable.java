package com.ss.android.sdk.article.base.app;

import android.view.View;

/** Shows the browser's page a moment after a new URL was loaded into it. */
class ShowWebViewRunnable implements Runnable {
    final BrowserFragment fragment;

    ShowWebViewRunnable(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have dropped its web view before this runs; then nothing happens.
        if (fragment.webView != null) {
            fragment.webView.setVisibility(View.VISIBLE);
        }
    }
}
