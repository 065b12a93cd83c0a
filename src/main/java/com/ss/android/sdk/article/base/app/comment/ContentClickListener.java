package com.ss.android.sdk.article.base.app.comment;

import android.view.View;

/** A tap on a comment's text or menu icon: handed to the adapter's click listener. */
class ContentClickListener implements View.OnClickListener {
    final CommentAdapter.CommentHolder holder;

    ContentClickListener(CommentAdapter.CommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter adapter = AvatarClickListener.adapterOf(v);
        // Nothing happens for a row without a comment or when no listener is set. holder.position
        // goes along as the row's index.
        if (adapter != null && adapter.clickListener != null && holder.comment != null) {
            adapter.clickListener.onCommentClick(holder.comment, v, holder.position);
        }
    }
}
