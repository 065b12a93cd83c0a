package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** Follows how far the article was read: the deepest scroll of the page and the reading position. */
class WebScrollListener implements View.OnScrollChangeListener {
    final DetailActivity activity;

    WebScrollListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the vertical offset counts; horizontal scroll and the old values are dropped.
        // View.OnScrollChangeListener exists from API 23 on.
        activity.onPageScrolled(scrollY);
    }
}
