package com.ss.android.sdk.minusscreen.feed.ui;

import com.ss.android.handmark.pulltorefresh.library.PullToRefreshBase;

/** A refresh pulled while the host's extra header shows: the host's page is ready again. */
class HeaderRefreshCallback implements PullToRefreshBase.OnExtraRefreshListener {
    final CategoryArticleFragment fragment;

    HeaderRefreshCallback(CategoryArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExtraRefresh() {
        // The host's callback may be unset; then the pull does nothing here.
        if (fragment.feedCallback != null) {
            fragment.feedCallback.onPageReady();
        }
    }
}
