/*
 * Passes fling gestures from a GestureDetector on to the SwipeOverlayFrameLayout given at
 * construction.
 */
package com.ss.android.common.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeOverlayFrameLayout overlayLayout;

    SwipeGestureListener(SwipeOverlayFrameLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The layout's handleFling result is returned unchanged, so the detector counts the fling
        // as consumed only when handleFling returns true.
        return overlayLayout.handleFling(e1, e2, velocityX, velocityY);
    }
}
