/*
 * When the dislike popup closes without a confirmation, clears the selected flag on every filter
 * word of the fragment's selected cell.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.cell.FilterWord;
import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikePopup;

/** The dislike popup closed: reasons ticked without confirming are untied from the cell. */
class DislikeFilterCallbackImpl implements DislikePopup.DismissListener {
    final FeedListFragment fragment;

    DislikeFilterCallbackImpl(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed(boolean confirmed) {
        CacheItem item = fragment.selectedItem;
        // A confirmed close leaves the flags as they were ticked; with no selected cell there is
        // nothing to clear.
        if (!confirmed && item != null) {
            for (FilterWord word : item.filterWords) {
                word.selected = false;
            }
        }
    }
}
