package com.ss.android.sdk.article.base.app;

import android.view.View;

/** What a list's cells report: a click, the dislike / more menu asked for, a click on its comments. */
public interface OnItemActionListener {
    /**
     * position is the cell's index in the list; view is the cell that was clicked.
     */
    void onItemClick(int position, View view);

    /** The cell's menu icon (anchorView) was clicked; type is the cell's type. */
    void onItemMenu(int position, View anchorView, int type);

    /** A click that opens the cell's comments. */
    void onItemAltClick(int position, View anchorView);

    boolean isDislikeSupported();

    void refreshAdapter();
}
