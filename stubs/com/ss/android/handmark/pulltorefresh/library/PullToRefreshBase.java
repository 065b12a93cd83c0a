package com.ss.android.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ss.android.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.ss.android.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the news SDK's pull-to-refresh fork (not served in a usable form), written from
 * its callers. A vertical frame holding a header (a LoadingLayout, hidden above the top) and the
 * refreshable view. Pulling down while the view is at its top shows the header; letting go once
 * it is fully shown starts a refresh and calls the OnRefreshListener; onRefreshComplete hides it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which end the list is pulled from. */
    public enum Mode {
        PULL_FROM_START
    }

    public enum Orientation {
        VERTICAL
    }

    /** The two header looks of the library: a spinning and a flipping image. */
    public enum AnimationStyle {
        ROTATE, FLIP;

        public LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs) {
            return new RotateLoadingLayout(context, mode, orientation, attrs, this == FLIP);
        }
    }

    /** Makes the header of every pull-to-refresh view (the SDK gives its own look). */
    public interface LoadingLayoutFactory {
        LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation orientation, TypedArray attrs);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Hears a refresh that the user pulled while the extra header is on. */
    public interface OnExtraRefreshListener {
        void onExtraRefresh();
    }

    /** Hears the extra header being switched on or off, with the headers' extra row. */
    public interface OnExtraSwitchListener {
        void onExtraSwitched(LinearLayout extraRow, boolean enabled);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** The pull moves the header half as far as the finger. */
    private static final float FRICTION = 2f;

    private static LoadingLayoutFactory sLoadingLayoutFactory;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final List<LoadingLayout> mHeaderLayouts = new ArrayList<LoadingLayout>();
    private final int mTouchSlop;
    private State mState = State.RESET;
    private boolean mScrollingWhileRefreshing;
    private boolean mBeingDragged;
    private float mDownY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnExtraRefreshListener mExtraRefreshListener;

    public static void setAnimationStyle(LoadingLayoutFactory factory) {
        sLoadingLayoutFactory = factory;
    }

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = sLoadingLayoutFactory != null
                ? sLoadingLayoutFactory.createLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null)
                : AnimationStyle.ROTATE.createLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
        mHeaderLayouts.add(mHeaderLayout);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very top, so a pull down may begin. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshing = enabled;
    }

    public List<LoadingLayout> getHeaderLayoutList() {
        return mHeaderLayouts;
    }

    /** Shows or hides the headers' extra row (a category's sub-channels) under the pull text. */
    public void setExtraEnabled(boolean enabled) {
        for (LoadingLayout layout : mHeaderLayouts) {
            layout.getExtraLayout().setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    /**
     * The fork's extra header: the headers' extra row shows (or not), the switch listener hears it
     * with the row, and the refresh listener hears each refresh the user pulls while it shows.
     */
    public void setExtraHeaderEnabled(boolean enabled, OnExtraRefreshListener refresh, OnExtraSwitchListener switched) {
        mExtraRefreshListener = enabled ? refresh : null;
        setExtraEnabled(enabled);
        if (switched != null) {
            switched.onExtraSwitched(mHeaderLayout.getExtraLayout(), enabled);
        }
    }

    /** Sets texts, colours and images on all the headers at once. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                for (LoadingLayout l : mHeaderLayouts) l.setPullLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                for (LoadingLayout l : mHeaderLayouts) l.setReleaseLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLayout l : mHeaderLayouts) l.setRefreshingLabel(label);
            }

            public void setTextColor(int color) {
                for (LoadingLayout l : mHeaderLayouts) l.setTextColor(color);
            }

            public void setLoadingDrawable(Drawable drawable) {
                for (LoadingLayout l : mHeaderLayouts) l.setLoadingDrawable(drawable);
            }

            public void setProgressDrawable(Drawable drawable) {
                for (LoadingLayout l : mHeaderLayouts) l.setProgressDrawable(drawable);
            }

            public void setTheme(boolean isNightMode) {
                for (LoadingLayout l : mHeaderLayouts) l.setTheme(isNightMode);
            }
        };
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /** Starts a refresh as if the user had pulled: shows the header and calls the listener. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh and calls the listener; the header is scrolled into view when doScroll is set. */
    public void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            enterRefreshing(doScroll);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
        }
    }

    /** Shows the refreshing header for a load that is already running, without calling the listener. */
    public void showRefreshing() {
        if (!isRefreshing()) {
            enterRefreshing(true);
        }
    }

    /** Hides the header again once the refresh is done. */
    public void onRefreshComplete() {
        if (mState != State.RESET) {
            mState = State.RESET;
            mBeingDragged = false;
            mHeaderLayout.reset();
            // The header jumps back at once here, while the library scrolls it back smoothly.
            scrollTo(0, 0);
        }
    }

    private void enterRefreshing(boolean doScroll) {
        mState = State.REFRESHING;
        mHeaderLayout.refreshing();
        if (doScroll) {
            // The header jumps straight into view here, while the library scrolls it in smoothly.
            scrollTo(0, -mHeaderLayout.getContentSize());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the header sits just above the top edge until it is pulled into view
        mHeaderLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = mHeaderLayout.getMeasuredHeight();
        if (getPaddingTop() != -headerHeight) {
            setPadding(0, -headerHeight, 0, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing() && !mScrollingWhileRefreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isRefreshing() && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshing()) {
            return !mScrollingWhileRefreshing;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged || (ev.getY() - mDownY > mTouchSlop && isReadyForPull())) {
                    mBeingDragged = true;
                    onPull(Math.max(0, ev.getY() - mDownY) / FRICTION);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setRefreshing(true);
                        if (mExtraRefreshListener != null) {
                            mExtraRefreshListener.onExtraRefresh();
                        }
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void onPull(float distance) {
        int headerSize = mHeaderLayout.getContentSize();
        scrollTo(0, -Math.round(distance));
        if (headerSize > 0) {
            mHeaderLayout.onPull(distance / headerSize);
        }
        if (distance >= headerSize && mState != State.RELEASE_TO_REFRESH) {
            mState = State.RELEASE_TO_REFRESH;
            mHeaderLayout.releaseToRefresh();
        } else if (distance < headerSize && mState != State.PULL_TO_REFRESH) {
            mState = State.PULL_TO_REFRESH;
            mHeaderLayout.pullToRefresh();
        }
    }
}
