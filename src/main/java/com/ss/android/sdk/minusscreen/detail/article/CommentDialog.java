package com.ss.android.sdk.minusscreen.detail.article;

import android.app.Activity;

import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

/**
 * The comment box of an essay's page: a posted comment goes to the page's callback (its count
 * changed) and to its post listener.
 */
public class CommentDialog extends CommentPoster {
    final boolean showNightMask;
    /**
     * Set through setCallback after construction, so it may stay null.
     */
    CommentHelper.Callback callback;

    public CommentDialog(Activity activity, boolean showNightMask) {
        super(activity);
        this.showNightMask = showNightMask;
        // An activity that hears posts is made the listener at once.
        if (activity instanceof CommentPosterListener) {
            setPostListener((CommentPosterListener) activity);
        }
    }

    public void setCallback(CommentHelper.Callback callback) {
        this.callback = callback;
        if (callback instanceof CommentPosterListener) {
            setPostListener(new CommentPosterListener() {
                @Override
                public void onCommentAdded(UrlItem comment) {
                    ((CommentPosterListener) CommentDialog.this.callback).onCommentAdded(comment);
                    // The added comment goes first, then the count change, so the callback knows
                    // the comment before it updates its count.
                    CommentDialog.this.callback.onCommentCountChanged(comment);
                }
            });
        }
    }

    /** Opens the box for a comment on the item, with a text to start from, replying to replyId. */
    public void open(SpipeItem item, String text, long replyId) {
        post(item, text, replyId);
    }
}
