/*
 * Reads the notice's tag position before hiding the notice, then reports the click to the fragment
 * with that value.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;

/** The notice's text was clicked. */
class NotifyTextClickListener implements View.OnClickListener {
    final FeedListFragment fragment;

    NotifyTextClickListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int type = fragment.getTagPosition();
        fragment.hideNotifyNow();
        fragment.onNotifyClick(type);
    }
}
