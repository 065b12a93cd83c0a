/*
 * Starts a reply to a tapped comment. Taps are dropped in full-text mode, or while the adapter's
 * view is an EssayPresenter.PresenterView whose state is locked. A view of any other type counts
 * as unlocked. The comment is read from a keyed tag on the tapped view or, failing that, on its
 * parent. It becomes a CommentModel, is stamped with the article's group id and title, and then a
 * CommentTask is built from it.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.minusscreen.common.model.comment.CommentModel;
import com.ss.android.sdk.minusscreen.common.model.comment.CommentTask;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;

class CommentClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    CommentClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fullTextMode) {
            return;
        }

        boolean locked = true;
        if (adapter.view instanceof EssayPresenter.PresenterView) {
            if (!((EssayPresenter.PresenterView) adapter.view).getState().locked) {
                locked = false;
            }
        } else {
            locked = false;
        }
        if (locked) {
            return;
        }

        Object tag = view.getTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_activity_comment_item_tag"));
        // Checking the parent lets a tap on a child inside the comment row still find the row's
        // tag.
        if (tag == null && view.getParent() instanceof View) {
            tag = ((View) view.getParent()).getTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_activity_comment_item_tag"));
        }

        if (tag != null && adapter.replyEnabled) {
            // The cast expects the keyed tag to hold a UrlItem. Any other type throws
            // ClassCastException here.
            UrlItem comment = (UrlItem) tag;
            CommentModel model = CommentModel.from(comment);

            if (model != null && model.source != null && adapter.dataSource != null) {
                model.source.sourceId = adapter.dataSource.getGroupId();
                model.source.sourceTitle = adapter.dataSource.mTitle;

                new CommentTask<>(model);
            }
        }

    }

}
