package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame over a detail page that reads a quick, mostly horizontal fling as a swipe and hands it
 * to its listener (a swipe to the right goes back). The page's own views still get every touch.
 */
public class SwipeOverlayFrameLayout extends FrameLayout {

    /** Hears swipes; returns true when it acted on one. */
    public interface OnSwipeListener {
        boolean onSwipeLeft();

        boolean onSwipeRight();
    }

    private final GestureDetector mDetector;
    private final int mMinDistance;
    private final int mMinVelocity;
    private boolean mSwipeEnabled = true;
    private OnSwipeListener mListener;

    public SwipeOverlayFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new SwipeGestureListener(this));
        mMinDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mMinVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
    }

    /** Off while the page uses horizontal gestures itself (a full-screen video, a gallery). */
    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeEnabled && mListener != null) {
            mDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A fling is a swipe when it went at least mMinDistance across, twice as far across as up or
     * down, fast enough.
     */
    boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mSwipeEnabled || mListener == null || e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) < mMinDistance || Math.abs(dx) < 2 * Math.abs(dy) || Math.abs(velocityX) < mMinVelocity) {
            return false;
        }
        return dx > 0 ? mListener.onSwipeRight() : mListener.onSwipeLeft();
    }
}
