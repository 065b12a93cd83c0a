/*
 * Keeps the tab strip's selection matched to the pager by passing each switched page to selectTab;
 * scroll callbacks go to ScrollListener unchanged.
 */
package com.ss.android.sdk.minusscreen.feed;

import com.ss.android.sdk.minusscreen.feed.pager.ScrollListener;

class FeedPageChangeListener extends ScrollListener {
    final FeedActivity activity;

    FeedPageChangeListener(FeedActivity activity) {
        this.activity = activity;
    }

    public void onPageSwitched(int position) {
        this.activity.selectTab(position);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
