/*
 * Handles tab strip taps for the fragment. A new tab refreshes the list. A reselected tab sets
 * switchSource to 2 and jumps the pager to that index without animation, ignoring any exception
 * from the pager.
 */
package com.ss.android.sdk.minusscreen;

import com.ss.android.sdk.minusscreen.feed.view.CategoryTabStrip;

class TabStripListener implements CategoryTabStrip.OnTabClickListener {
    final MultiCategoryFragment fragment;

    TabStripListener(MultiCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int index) {
        fragment.refreshList(true);
    }

    @Override
    public void onTabReselected(int index) {
        fragment.switchSource = 2;
        try {
            fragment.mViewPager.setCurrentItem(index, false);
        } catch (Exception e) {
            // ignored
        }
    }
}
