package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.sdk.minusscreen.detail.article.DetailScrollView;

/** A scroll of the page's layout (web view above, comments below) updates the comment area. */
class ScrollLayoutChangeListener implements DetailScrollView.OnChangedListener {
    final DetailActivity activity;
    final DetailActivity.CommentPageHolder holder;

    ScrollLayoutChangeListener(DetailActivity activity, DetailActivity.CommentPageHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Either scroll leads to the same handler as the comment list's own scroll, with the
        // comment view refreshed first.
        activity.refreshCommentView(holder);
        activity.onCommentListScrolled();
    }
}
