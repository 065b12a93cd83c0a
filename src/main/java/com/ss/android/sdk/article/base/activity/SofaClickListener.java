package com.ss.android.sdk.article.base.activity;

import android.view.View;

/** A tap on the empty list's "be the first" view opens the comment box. */
class SofaClickListener implements View.OnClickListener {
    final CommentActivity activity;

    SofaClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same as the "write a comment" button.
        activity.openCommentPoster();
    }
}
