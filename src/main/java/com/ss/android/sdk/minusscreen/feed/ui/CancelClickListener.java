package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;

/** The notice's cancel (the undo of a dislike) was clicked. */
class CancelClickListener implements View.OnClickListener {
    final FeedListFragment fragment;

    CancelClickListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Read while the notice still shows. The notice is hidden before the undo runs.
        int type = fragment.getTagPosition();
        fragment.hideNotifyNow();
        fragment.onNotifyCancel(type);
    }
}
