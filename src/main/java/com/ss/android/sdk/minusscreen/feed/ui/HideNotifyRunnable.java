package com.ss.android.sdk.minusscreen.feed.ui;

/** The notice's time is over: it is hidden. */
class HideNotifyRunnable implements Runnable {
    final FeedListFragment fragment;

    HideNotifyRunnable(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Same call as the dismiss click, so both end the notice alike.
        fragment.hideNotifyNow();
    }
}
