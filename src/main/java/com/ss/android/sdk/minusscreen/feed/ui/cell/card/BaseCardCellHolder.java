package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.ResourceHelper;

/** A row of a card that shows a card cell; its views can pass to the next holder of the row. */
public abstract class BaseCardCellHolder implements PooledViewHolder {

    /** The views of a card cell's row (jrtt_feed_card_cell_layout). */
    public static class CellViews {
        public ViewGroup rootView;
        public TextView titleView;
        public ImageView imageView;
        public View bottomDivider;
    }

    public CellViews cellViewHolder;

    /** Finds the row's views, or takes them from the holder the row had before. */
    public void initViews(ViewGroup root, BaseCardCellHolder recycled) {
        // Reuse only when the old holder's views belong to this very root; any other root has its
        // views looked up afresh.
        if (recycled != null && recycled.cellViewHolder != null && recycled.cellViewHolder.rootView == root) {
            cellViewHolder = recycled.cellViewHolder;
            return;
        }
        ResourceHelper res = ResourceHelper.getInstance();
        cellViewHolder = new CellViews();
        cellViewHolder.rootView = root;
        cellViewHolder.titleView = (TextView) root.findViewById(res.getIdentifier("id", "jrtt_card_cell_title"));
        cellViewHolder.imageView = (ImageView) root.findViewById(res.getIdentifier("id", "jrtt_card_cell_image"));
        cellViewHolder.bottomDivider = root.findViewById(res.getIdentifier("id", "jrtt_card_cell_divider"));
    }

    @Override
    public int getViewType() {
        // Type 0 is the card-cell type in PooledViewHolder's numbering, which the pool sorts views
        // by.
        return 0;
    }
}
