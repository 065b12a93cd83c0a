/*
 * Sends a tap on a comment's author name to the adapter that owns the tapped view, as a report
 * with false as its flag.
 */
package com.ss.android.sdk.article.base.app.comment;

import android.view.View;

/** A tap on a comment's author name: reported as such. */
class UserClickListener implements View.OnClickListener {
    final CommentAdapter.CommentHolder holder;

    UserClickListener(CommentAdapter.CommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When no adapter is found for the view, the tap is dropped.
        CommentAdapter adapter = AvatarClickListener.adapterOf(v);
        if (adapter != null) {
            adapter.reportClick(holder, false);
        }
    }
}
