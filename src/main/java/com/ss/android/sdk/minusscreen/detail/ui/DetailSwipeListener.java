package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

/** A swipe to the right closes the page, as the back key does. */
class DetailSwipeListener implements SwipeOverlayFrameLayout.OnSwipeListener {
    final DetailActivity activity;

    DetailSwipeListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSwipeLeft() {
        // Left swipes are never consumed.
        return false;
    }

    @Override
    public boolean onSwipeRight() {
        // While swiping is off, false leaves the gesture to the layout.
        if (!activity.canSwipe) {
            return false;
        }
        // Set before onBackPressed so the back is known to come from a gesture.
        activity.gestureBack = true;
        activity.onBackPressed();
        return true;
    }
}
