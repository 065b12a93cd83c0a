/*
 * Removes the given comment when the confirming dialog button is pressed.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.sdk.article.base.model.UrlItem;
import android.content.DialogInterface;

/** Deletes the user's own comment once confirmed. */
class DeleteCommentListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;
    final UrlItem comment;

    DeleteCommentListener(DetailActivity activity, UrlItem comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so any button this listener is set on triggers the
        // removal.
        activity.removeArticle(comment);
    }
}
