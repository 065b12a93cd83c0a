package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

import android.view.View;

/** The card's menu icon asks the page for the card's menu. */
class PopIconClickListener implements View.OnClickListener {
    final CardViewHolder holder;

    PopIconClickListener(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.actionHandler != null && holder.card != null) {
            // Nothing happens until the holder has both a handler and a card.
            holder.actionHandler.onItemMenu(holder.position, view, holder.card.mCellType);
        }
    }
}
