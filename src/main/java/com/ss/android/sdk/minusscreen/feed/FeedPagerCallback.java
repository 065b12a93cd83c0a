package com.ss.android.sdk.minusscreen.feed;

import android.view.View;
import android.widget.AbsListView;

/**
 * Contract for a pager page to report readiness, loading-more state and item binding.
 */
public interface FeedPagerCallback {
    void onPageReady();

    boolean isLoadingMore();

    void bindItemView(View view, int position);

    /** Whether the host shows its extra header above the recommended list. */
    boolean isHeaderEnabled();

    /** The list scrolled: distance is how far its first row is from the top. */
    void onListScroll(AbsListView view, int distance);

    void onRefreshComplete();
}
