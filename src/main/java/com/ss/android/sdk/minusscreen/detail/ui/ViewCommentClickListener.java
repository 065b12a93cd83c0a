package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The tool bar's comment button: scrolls to the comments. */
class ViewCommentClickListener implements View.OnClickListener {
    final DetailActivity activity;

    ViewCommentClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logged before the list is refreshed.
        activity.logDetailEvent("view_comment");
        activity.refreshCommentList(true, 1, false);
    }
}
