/*
 * Forwards pager page selection to the fragment's onPageSelected, while scroll progress goes
 * unchanged to ScrollListener's base handling, so the fragment receives only selections.
 */
package com.ss.android.sdk.minusscreen;

import com.ss.android.sdk.minusscreen.feed.pager.ScrollListener;

class PageChangeListener extends ScrollListener {
    final MultiCategoryFragment fragment;

    PageChangeListener(MultiCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {
        super.onPageScrolled(position, offset, offsetPx);
    }
}
