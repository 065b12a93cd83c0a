package com.ss.android.sdk.article.base.activity;

import android.widget.AbsListView;

/** Loads the next page of comments when the list is scrolled to its end. */
class ScrollListener implements AbsListView.OnScrollListener {
    final CommentActivity activity;

    ScrollListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never loads. Example: first 15 plus 6 visible reaches 21 in total.
        // onScroll runs on every scroll step, so loadMore is asked again each time the end is in
        // view and hasMore holds.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.mCurrentList.hasMore) {
            activity.loadMore();
        }
    }
}
