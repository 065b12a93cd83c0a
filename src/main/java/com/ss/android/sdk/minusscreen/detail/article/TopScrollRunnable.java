/*
 * Calls updateTopState(false) when run, but only if the scroll view is at Y offset 0.
 */
package com.ss.android.sdk.minusscreen.detail.article;

class TopScrollRunnable implements Runnable {
    TopScrollRunnable(DetailScrollView v) {
        scrollView = v;
    }
    @Override
    public void run() {
        if (scrollView.getScrollY() == 0) {
            scrollView.updateTopState(false);
        }
    }

    final DetailScrollView scrollView;
}
