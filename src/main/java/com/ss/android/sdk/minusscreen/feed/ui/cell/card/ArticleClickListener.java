package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

import android.view.View;

/** A click on one of the card's articles opens it. */
class ArticleClickListener implements View.OnClickListener {
    final CardViewHolder holder;

    ArticleClickListener(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder tells which article was clicked from the view.
        holder.handleArticleItemClick(view);
    }
}
