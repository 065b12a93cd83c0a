package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.model.UrlItem;

/** A tap on a comment of the article page replies to it, when replies are on. */
class CommentItemClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    CommentItemClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag id is looked up by name on each tap, from the resources at run time.
        int tagId = ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_activity_comment_item_tag");
        Object tag = view.getTag(tagId);
        // the row carries the tag; a tapped view may sit some levels under it
        for (View v = view; tag == null && v.getParent() instanceof View; ) {
            v = (View) v.getParent();
            tag = v.getTag(tagId);
        }
        // The adapter's flags are read on each tap, so turning replies off takes effect at once. A
        // row with no comment item does nothing.
        if (tag instanceof UrlItem && adapter.replyEnabled && adapter.actionListener != null) {
            adapter.actionListener.onReplyClick((UrlItem) tag);
        }
    }
}
