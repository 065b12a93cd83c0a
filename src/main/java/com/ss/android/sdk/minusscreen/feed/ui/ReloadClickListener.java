package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;

/** A click on the footer's retry loads the list again. */
class ReloadClickListener implements View.OnClickListener {
    final FeedListFragment fragment;

    ReloadClickListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Runs the list's query again; the click carries no state of its own.
        fragment.startQuery();
    }
}
