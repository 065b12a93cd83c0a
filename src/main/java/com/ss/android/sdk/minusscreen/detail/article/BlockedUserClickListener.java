/*
 * Handles a tap on a comment's user. With no logged-in session, or a missing or invalid user, the
 * tap goes to the adapter's action listener as a user click. Otherwise a toast says whether the
 * current account is blocking that user or is blocked by them.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.ViewUtils;

class BlockedUserClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final com.ss.android.sdk.article.base.model.UrlItem user;

    BlockedUserClickListener(CommentAdapter adapter,
                             com.ss.android.sdk.article.base.model.UrlItem user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (adapter.accountSession == null || !adapter.accountSession.isLogin() || user == null || !user.isValid()) {
            if (user.replyCount > 0 && adapter.replyEnabled) {
            }

            if (adapter.actionListener != null) {
                adapter.actionListener.onUserClick(user);
            }
        } else {
            int msgId = 0;
            // Blocking is checked before blocked. When neither holds, msgId stays 0 and is still
            // passed to showToast.
            if (user.userRelation.isBlocking()) {
                msgId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_user_toast_has_blocking");
            } else if (user.userRelation.isBlocked()) {
                msgId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_user_toast_has_blocked");
            }
            ViewUtils.showToast(adapter.view, msgId);
        }
    }

}
