package com.ss.android.sdk.minusscreen.feed;

import android.view.View;

/**
 * Contract for a pager page to report readiness, loading-more state and item binding.
 */
public interface FeedPagerCallback {
    void onPageReady();

    boolean isLoadingMore();

    void bindItemView(View view, int position);
}
