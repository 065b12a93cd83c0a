package com.ss.android.sdk.article.base.app;

/** Hides the browser's progress bar once a page has loaded. */
class HideProgressRunnable implements Runnable {
    final BrowserFragment fragment;

    HideProgressRunnable(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This only passes the call on; what gets hidden is up to the fragment.
        fragment.onLoadFinished();
    }
}
