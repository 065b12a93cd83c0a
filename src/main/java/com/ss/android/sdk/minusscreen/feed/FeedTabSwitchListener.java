/*
 * Forwards each page the adapter reports as selected to trackTabEnter, which logs it by the
 * current tabSwitchSource.
 */
package com.ss.android.sdk.minusscreen.feed;

import com.ss.android.sdk.minusscreen.feed.pager.CategoryPagerAdapter;

class FeedTabSwitchListener implements CategoryPagerAdapter.PageSelectListener {
    final FeedActivity activity;

    FeedTabSwitchListener(FeedActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {
        FeedActivity.dispatchTabEnter(this.activity, position);
    }
}
