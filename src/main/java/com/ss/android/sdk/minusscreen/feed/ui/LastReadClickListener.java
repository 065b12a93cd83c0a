package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;

import com.ss.android.sdk.minusscreen.common.feed.TabItem;

/** A click on the "last read here" row refreshes the list from the top. */
class LastReadClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;

    LastReadClickListener(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Only a visibility checker that is a TabItem can refresh. Any other checker, or none,
        // ignores the click.
        if (adapter.visibilityChecker instanceof TabItem) {
            ((TabItem) adapter.visibilityChecker).onRefreshTriggered(false);
        }
    }
}
