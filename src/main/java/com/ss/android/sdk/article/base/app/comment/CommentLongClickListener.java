/*
 * Copies a comment's text to the clipboard on a long press. It finds the comment by walking up
 * from the pressed view to the row whose tag is a CommentHolder.
 */
package com.ss.android.sdk.article.base.app.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

/** A long press on a comment's text: the text is copied. */
class CommentLongClickListener implements View.OnLongClickListener {
    final CommentAdapter adapter;

    CommentLongClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        View row = v;
        // The walk stops at the first ancestor tagged with a holder, or at a parent that is not a
        // View; in that case the press is left unconsumed.
        while (row != null && !(row.getTag() instanceof CommentAdapter.CommentHolder)) {
            ViewParent parent = row.getParent();
            row = parent instanceof View ? (View) parent : null;
        }
        if (row == null) {
            return false;
        }
        CommentAdapter.CommentHolder holder = (CommentAdapter.CommentHolder) row.getTag();
        if (holder.comment == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", holder.comment.text));
        return true;
    }
}
