package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.view.View;

/** A click on the cell's comment opens the article's comments. */
class CommentClickListener implements View.OnClickListener {
    final ArticleCellHolder holder;

    CommentClickListener(ArticleCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder's own comment step runs before the page hears of the click, and runs even
        // without an opener.
        holder.openComment();
        if (holder.opener != null) {
            holder.opener.onItemAltClick(holder.position, view);
        }
    }
}
