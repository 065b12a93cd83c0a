package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

import com.ss.android.sdk.article.base.model.UrlItem;

/** The comment list of an essay's page and the page it reports to. */
public class CommentHelper {

    /** The page: its list headers, its comments' menu, and what is written in its comment box. */
    public interface Callback {
        /** Adds the page's own headers to the list, before the comments are bound to it. */
        void addHeaders();

        /** The comment count of the item changed, with the comment that changed it. */
        void onCommentCountChanged(UrlItem comment);

        /** A reply to the comment was asked for. */
        void onCommentReply(UrlItem comment);

        /** The menu of a comment (digg, bury, reply), at the comment's view and list position. */
        void showCommentMenu(UrlItem comment, View anchor, int position);

        /** The item id comments are written on; 0 when the group id alone names it. */
        long getItemId();
    }
}
