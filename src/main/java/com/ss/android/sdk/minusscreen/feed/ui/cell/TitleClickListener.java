/*
 * Opens the cell's article when the cell is clicked.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.view.View;

/** A click on the cell opens its article. */
class TitleClickListener implements View.OnClickListener {
    final ArticleCellHolder holder;

    TitleClickListener(ArticleCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no opener set, the click does nothing.
        if (holder.opener != null) {
            holder.opener.onItemClick(holder.position, view);
        }
    }
}
