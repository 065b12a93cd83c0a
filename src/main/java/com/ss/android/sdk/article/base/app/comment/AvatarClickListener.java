package com.ss.android.sdk.article.base.app.comment;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.WrapperListAdapter;

/** A tap on a comment's avatar: reported as such. */
class AvatarClickListener implements View.OnClickListener {
    final CommentAdapter.CommentHolder holder;

    AvatarClickListener(CommentAdapter.CommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter adapter = adapterOf(v);
        if (adapter != null) {
            // true marks the avatar as the part clicked; the name listener passes false.
            adapter.reportClick(holder, true);
        }
    }

    /** The comment adapter of the list a row's view sits in; null when it is in none. */
    static CommentAdapter adapterOf(View view) {
        ViewParent parent = view != null ? view.getParent() : null;
        // Walks up from the clicked view, which may sit deep inside the row, to the list that
        // holds it.
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return null;
        }
        Adapter adapter = ((AdapterView<?>) parent).getAdapter();
        // A list with headers or footers wraps its adapter, so the comment adapter is unwrapped
        // before the type check.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof CommentAdapter ? (CommentAdapter) adapter : null;
    }
}
