/*
 * Polls the scroll view to detect when scrolling stops. If the Y offset has not changed since the
 * last check, it clears scrolling and reports the stop; otherwise it stores the new Y and reposts
 * the check. Example: stored 120 and current 180 reposts the check, and a later 180 reports the
 * stop.
 */
package com.ss.android.sdk.minusscreen.detail.article;

class ScrollSettleRunnable implements Runnable {
    ScrollSettleRunnable(DetailScrollView v) {
        scrollView = v;
    }
    @Override
    public void run() {
        if (scrollView.lastScrollY == scrollView.getScrollY()) {
            if(scrollView.scrollStateListener != null) {
                scrollView.scrolling = false;
                scrollView.scrollStateListener.onScrollStopped();
            }
        } else {
            scrollView.lastScrollY = scrollView.getScrollY();
            scrollView.postDelayed(scrollView.scrollCheckRunnable, scrollView.scrollCheckDelay);
        }
    }

    final DetailScrollView scrollView;
}
