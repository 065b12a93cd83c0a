package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;
import android.widget.AdapterView;

/** A click on a row that has no click of its own opens the cell, like a click on its cell. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final FeedListFragment fragment;

    ItemClickListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter != null && fragment.listView != null) {
            // The list position counts its header views, so they are subtracted first. For
            // example, position 3 under 2 headers asks for adapter position 1.
            int item = fragment.adapter.positionToItem(position - fragment.listView.getHeaderViewsCount());
            // A negative item means the row maps to no cell, and the click is ignored.
            if (item >= 0) {
                fragment.onItemClick(item, view);
            }
        }
    }
}
