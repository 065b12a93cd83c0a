package com.ss.android.sdk.article.base.activity;

import android.view.View;

/** A tap on "write a comment" opens the comment box. */
class WriteCommentClickListener implements View.OnClickListener {
    final CommentActivity activity;

    WriteCommentClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A comment on the item, through CommentActivity.
        activity.openCommentPoster();
    }
}
