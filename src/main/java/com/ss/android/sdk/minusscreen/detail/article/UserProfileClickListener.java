/*
 * Passes the user item it was built with to the adapter's action listener as a reply click.
 * Nothing happens when no listener is set, and the clicked view is never read.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class UserProfileClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final com.ss.android.sdk.article.base.model.UrlItem user;

    UserProfileClickListener(CommentAdapter adapter,
                             com.ss.android.sdk.article.base.model.UrlItem user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onReplyClick(user);
        }
    }

}
