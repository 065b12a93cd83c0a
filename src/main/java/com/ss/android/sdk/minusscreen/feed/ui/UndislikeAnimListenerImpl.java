package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;

import com.ss.android.sdk.minusscreen.feed.view.anim.UndislikeAnimListener;

/** The row of a disliked cell has shrunk: the disliked cell leaves the list. */
class UndislikeAnimListenerImpl implements UndislikeAnimListener {
    final FeedListFragment fragment;

    UndislikeAnimListenerImpl(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(View row) {
        if (fragment.adapter != null) {
            // The row's finished animator is removed first; the feed refreshes even without an
            // adapter.
            fragment.adapter.removeAnimator(row);
        }
        fragment.refreshFeed();
    }
}
