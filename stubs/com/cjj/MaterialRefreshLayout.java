/*
 * Stand-in for MaterialRefreshLayout (com.cjj, not served): a layout around one scrolling view.
 * Pulling the view down past its top and letting go refreshes; pulling it up past its end loads
 * more (with setLoadMore(true)). While it works, a bar in the wave colour with a spinner shows at
 * that edge, over the view (overlay) or pushing it aside, until the caller finishes it.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

    private final int mTouchSlop;
    /** How far the view must be pulled (after halving) to refresh or load more. */
    private final int mTrigger;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private MaterialRefreshListener mListener;
    private boolean mLoadMore;
    private boolean mOverlay;
    private boolean mWaveShow = true;
    private int mWaveColor;
    private float mDownY;
    /** 1 while pulled down, -1 while pulled up, 0 otherwise. */
    private int mPull;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int bar = (int) (48 * context.getResources().getDisplayMetrics().density);
        mTrigger = bar;
        mHeader = bar(context, bar, Gravity.TOP);
        mFooter = bar(context, bar, Gravity.BOTTOM);
    }

    private static ProgressBar bar(Context context, int height, int gravity) {
        ProgressBar bar = new ProgressBar(context);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, gravity));
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mHeader);
        addView(mFooter);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    public void setIsOverLay(boolean overlay) {
        mOverlay = overlay;
    }

    public void setWaveShow(boolean waveShow) {
        mWaveShow = waveShow;
        setWaveColor(mWaveColor);
    }

    public void setWaveColor(int color) {
        mWaveColor = color;
        mHeader.setBackgroundColor(mWaveShow ? color : 0);
        mFooter.setBackgroundColor(mWaveShow ? color : 0);
    }

    /** Shows the refresh bar and asks the listener to refresh. */
    public void autoRefresh() {
        show(mHeader, 1);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    public void finishRefresh() {
        hide(mHeader);
    }

    public void finishRefreshLoadMore() {
        hide(mFooter);
    }

    private View content() {
        return getChildAt(0);
    }

    private void show(View bar, int direction) {
        bar.setVisibility(VISIBLE);
        content().setTranslationY(mOverlay ? 0 : direction * bar.getLayoutParams().height);
    }

    private void hide(View bar) {
        bar.setVisibility(GONE);
        if (mHeader.getVisibility() != VISIBLE && mFooter.getVisibility() != VISIBLE) {
            content().setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && !content().canScrollVertically(-1)) {
                mPull = 1;
            } else if (dy < -mTouchSlop && mLoadMore && !content().canScrollVertically(1)) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPull != 0) {
                    content().setTranslationY(mPull > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content().setTranslationY(0);
                boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(pulled) >= mTrigger;
                if (far && mPull > 0) {
                    autoRefresh();
                } else if (far && mPull < 0) {
                    show(mFooter, -1);
                    if (mListener != null) {
                        mListener.onRefreshLoadMore(this);
                    }
                }
                mPull = 0;
                return true;
            default:
                return mPull != 0 || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
    }
}
