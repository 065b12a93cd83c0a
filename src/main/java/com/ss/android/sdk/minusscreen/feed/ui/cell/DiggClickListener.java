package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.view.View;

/** A click on the cell's digg button diggs its article. */
class DiggClickListener implements View.OnClickListener {
    final ArticleCellHolder holder;

    DiggClickListener(ArticleCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Always a digg, never a bury; bury comes only from the video buttons.
        holder.onDiggClicked(view, true);
    }
}
