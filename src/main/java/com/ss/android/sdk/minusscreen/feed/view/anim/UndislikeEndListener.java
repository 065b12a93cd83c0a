package com.ss.android.sdk.minusscreen.feed.view.anim;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Gives the row back its own height once the shrinking is over or cut short, for its next cell. */
public class UndislikeEndListener extends AnimatorListenerAdapter {
    private final View mRow;

    public UndislikeEndListener(View row) {
        mRow = row;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        restore();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        restore();
    }

    /**
     * Cancel restores too; otherwise a reused row would keep the shrunk fixed height for its next
     * cell.
     */
    private void restore() {
        ViewGroup.LayoutParams params = mRow.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRow.setLayoutParams(params);
        }
    }
}
