package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.view.View;

/** A click on the cell's source and counts opens its article too. */
class DetailClickListener implements View.OnClickListener {
    final ArticleCellHolder holder;

    DetailClickListener(ArticleCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.opener != null) {
            // The same as a click on the cell; without an opener nothing happens.
            holder.opener.onItemClick(holder.position, view);
        }
    }
}
