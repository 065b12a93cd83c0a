/*
 * Forwards a tap on a row of the CommentActivity's list to its showCommentMenu, passing the tapped
 * row's view and its position in the list.
 */
package com.ss.android.sdk.article.base.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a comment row opens its menu. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final CommentActivity activity;

    ItemClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showCommentMenu(view, position);
    }
}
