package com.ss.android.sdk.minusscreen.detail.ui;

import android.widget.AbsListView;

/** A scroll of the comment list may enter the comments or bring the page's ads into view. */
class CommentListScrollListener implements AbsListView.OnScrollListener {
    final DetailActivity activity;

    CommentListScrollListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty; only scroll steps matter, not the start or end of a fling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called on every scroll step; the positions given here are dropped.
        activity.onCommentListScrolled();
    }
}
