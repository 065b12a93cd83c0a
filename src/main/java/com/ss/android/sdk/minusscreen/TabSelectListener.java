/*
 * Passes the category pager adapter's page selection, with the position unchanged, to the
 * fragment's onCategoryPageSelected.
 */
package com.ss.android.sdk.minusscreen;

import com.ss.android.sdk.minusscreen.feed.pager.CategoryPagerAdapter;

class TabSelectListener implements CategoryPagerAdapter.PageSelectListener {
    final MultiCategoryFragment fragment;

    TabSelectListener(MultiCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.onCategoryPageSelected(position);
    }
}
