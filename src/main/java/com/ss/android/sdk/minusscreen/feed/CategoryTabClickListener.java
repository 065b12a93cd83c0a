/*
 * Routes tab strip clicks. Tapping the current tab tells its fragment it is visible. Another tab
 * sets the switch source to 2, so the entry is logged as a click, and jumps there without
 * animation, swallowing any exception.
 */
package com.ss.android.sdk.minusscreen.feed;

import com.ss.android.sdk.minusscreen.feed.view.CategoryTabStrip;

class CategoryTabClickListener implements CategoryTabStrip.OnTabClickListener {
    final FeedActivity activity;

    CategoryTabClickListener(FeedActivity activity) {
        this.activity = activity;
    }

    public void onCurrentTabClick(int position) {
        FeedActivity.dispatchFragmentVisibility(this.activity, true);
    }

    public void onTabClick(int position) {
        this.activity.tabSwitchSource = 2;

        try {
            this.activity.viewPager.setCurrentItem(position, false);
        } catch (Exception ignored) {
            ;
        }

    }
}
