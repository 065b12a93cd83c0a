package com.ss.android.sdk.minusscreen.detail.ui;

/** Shows the close button once the web view has pages to go back through. */
class CloseButtonRunnable implements Runnable {
    final DetailActivity activity;

    CloseButtonRunnable(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The page may be gone by the time this runs, so the view and holder are checked before
        // canGoBack is asked.
        if (activity.isViewValid() && activity.viewHolder != null && activity.viewHolder.webView.canGoBack()) {
            activity.closeAllButton.setVisibility(android.view.View.VISIBLE);
        }
    }
}
