package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

/** The holder of a row of a card, whose view goes back to the card's pool by its type. */
public interface PooledViewHolder {
    /** 0 a card's cell, 1 a card's article. */
    int getViewType();

    /** The row leaves its card: it lets its content go. */
    void onRecycle();
}
