package com.ss.android.sdk.article.base.app.comment;

import android.view.View;

/** A tap on a comment's digg button: the comment is dugg. */
class DiggClickListener implements View.OnClickListener {
    final CommentAdapter.CommentHolder holder;

    DiggClickListener(CommentAdapter.CommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter adapter = AvatarClickListener.adapterOf(v);
        if (adapter != null) {
            // The holder goes along with the comment so the adapter can redraw the row that was
            // tapped.
            adapter.updateDigg(holder.comment, holder);
        }
    }
}
