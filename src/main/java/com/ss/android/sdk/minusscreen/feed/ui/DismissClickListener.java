/*
 * Hides the fragment's notice at once when clicked, the same call the notice's timed runnable
 * makes.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;

/** A click that closes the notice. */
class DismissClickListener implements View.OnClickListener {
    final FeedListFragment fragment;

    DismissClickListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideNotifyNow();
    }
}
