/*
 * Quintic ease-out: returns 1 + (t-1)^5, so 0 maps to 0, 0.5 to 0.96875 and 1 to 1.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    EaseOutQuintInterpolator() {}

    @Override
    public float getInterpolation(float input) {
        --input;
        return 1.0f + input * input * input * input * input;
    }
}
