package com.ss.android.sdk.minusscreen.feed.ui;

import android.widget.ListView;

import com.ss.android.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the list down past its header and letting go refreshes the category. */
class ArticleRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CategoryArticleFragment fragment;

    ArticleRefreshListener(CategoryArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pulled view is not read; the fragment refreshes its own category.
        fragment.onPullToRefresh(true);
    }
}
