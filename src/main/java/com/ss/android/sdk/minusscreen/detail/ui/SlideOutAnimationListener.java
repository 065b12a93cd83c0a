/*
 * Closes the page when its slide-out animation ends. Only the end event acts; start and repeat do
 * nothing.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.animation.Animation;

/** Finishes the page once it has slid out. */
class SlideOutAnimationListener implements Animation.AnimationListener {
    final DetailActivity activity;

    SlideOutAnimationListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
        // Zero for both animations turns off the system's exit transition, so the slide that just
        // played is not followed by a second animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
