package com.ss.android.sdk.minusscreen.feed.view.anim;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/** Shrinks a disliked cell's row to the animated height; at the last step the listener hears the end. */
public class UndislikeStartListener implements ValueAnimator.AnimatorUpdateListener {
    private final View mRow;
    private final UndislikeAnimListener mListener;

    public UndislikeStartListener(View row, UndislikeAnimListener listener) {
        mRow = row;
        mListener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = mRow.getLayoutParams();
        if (params != null) {
            // The animator must give Integer values; any other value type fails this cast.
            params.height = (Integer) animation.getAnimatedValue();
            mRow.setLayoutParams(params);
        }
        // A cancelled animation never reaches fraction 1, so then the listener is not called.
        if (animation.getAnimatedFraction() >= 1f && mListener != null) {
            mListener.onAnimationEnd(mRow);
        }
    }
}
