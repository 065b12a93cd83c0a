/*
 * Runs 3 seconds after each onResume and saves the last fully visible tab position minus one, as
 * onPause does, unless the activity is inactive or lacks a strip.
 */
package com.ss.android.sdk.minusscreen.feed;

class FeedResumeTask implements Runnable {
    final FeedActivity activity;

    FeedResumeTask(FeedActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if(this.activity.isActive() && this.activity.categoryTabStrip != null) {
            int pos = this.activity.categoryTabStrip.getLastFullVisibleChildPosition() - 1;
            this.activity.categoryManager.setLastVisiblePosition(pos);
        }

    }
}
