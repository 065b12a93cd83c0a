package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A title beside an image that takes more than two lines leaves no room for the source and counts
 * under it: they move to the info row under the cell.
 */
class TitlePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ArticleCellHolder holder;

    TitlePreDrawListener(ArticleCellHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        if (holder.abstractView != null && holder.abstractView.getLineCount() > 2 && holder.bottomLayout != null
                && holder.bottomLayout.getVisibility() == View.VISIBLE) {
            holder.prepareInfoLayout();
            holder.bottomLayout.setVisibility(View.GONE);
            holder.bottomRow.setVisibility(View.VISIBLE);
            holder.commentHintArea.setOnClickListener(holder.detailClickListener);
            // Skips this frame so the next draw shows the moved layout; bottomLayout is now gone,
            // so the check fails next time and this does not repeat.
            return false;
        }
        return true;
    }
}
