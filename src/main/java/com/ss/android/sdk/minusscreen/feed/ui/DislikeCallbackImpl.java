package com.ss.android.sdk.minusscreen.feed.ui;

import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikePopup;

/** The dislike popup was confirmed with the reasons ticked: the chosen cell goes. */
class DislikeCallbackImpl implements DislikePopup.ItemClickListener {
    final FeedListFragment fragment;

    DislikeCallbackImpl(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDislikeConfirmed() {
        // The popup is not dismissed here, unlike DislikeDialogListener, which closes its menu
        // first.
        fragment.toggleDislike();
    }
}
