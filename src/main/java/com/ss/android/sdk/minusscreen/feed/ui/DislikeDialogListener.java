/*
 * Closes the page's dislike menu, if its reference still yields one, and then has the fragment
 * drop the chosen cell.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;

import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikeMenu;

/** The plain dislike menu was confirmed: the chosen cell goes. */
class DislikeDialogListener implements View.OnClickListener {
    final FeedListFragment fragment;

    DislikeDialogListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null reference, or one that no longer yields a menu, skips the dismiss; toggleDislike
        // runs either way.
        DislikeMenu menu = fragment.dislikePopupRef != null ? fragment.dislikePopupRef.get() : null;
        if (menu != null) {
            menu.dismiss();
        }
        fragment.toggleDislike();
    }
}
