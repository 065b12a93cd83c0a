/*
 * Toggles a comment row's extra view from the ellipsis callback: true makes it VISIBLE, false
 * makes it GONE. The TextView's plain tag must be the row's CommentAdapter.CommentHolder, and
 * views tagged otherwise are ignored.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;
import android.widget.TextView;

import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.minusscreen.detail.ui.view.EllipsisTextView;

class EllipsisStateListener implements EllipsisTextView.OnEllipsisStatusChangeListener {

    final CommentAdapter adapter;

    EllipsisStateListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEllipsisChanged(TextView view, boolean result) {
        if (view != null && view.getTag() instanceof CommentAdapter.CommentHolder) {
            CommentAdapter.CommentHolder holder = (CommentAdapter.CommentHolder) view.getTag();
            ViewUtils.setVisibility(holder.extraView, result ? View.VISIBLE : View.GONE);
        }
    }

}
