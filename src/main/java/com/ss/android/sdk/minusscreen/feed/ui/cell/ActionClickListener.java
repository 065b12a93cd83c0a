package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.view.View;

/**
 * The buttons under a video cell: digg and bury act on its article, the comment buttons open its
 * comments, share opens the cell's menu.
 */
class ActionClickListener implements View.OnClickListener {
    final ArticleCellHolder holder;

    ActionClickListener(ArticleCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (view == holder.diggIcon) {
            holder.onDiggClicked(view, true);
        } else if (view == holder.buryIcon) {
            holder.onDiggClicked(view, false);
        } else if (holder.opener == null || holder.cacheItem == null) {
            return;
        } else if (view == holder.shareIcon) {
            holder.opener.onItemMenu(holder.position, view, holder.cacheItem.mCellType);
        } else {
            // Any other view, such as the comment buttons, counts as the cell's alternative click.
            holder.opener.onItemAltClick(holder.position, view);
        }
    }
}
