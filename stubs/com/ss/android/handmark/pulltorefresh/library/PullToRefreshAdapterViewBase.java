package com.ss.android.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Replacement of the news SDK's pull-to-refresh fork (not served in a usable form), written from
 * its callers: pull-to-refresh around a list, ready for a pull when the list shows its first row at
 * the top. It passes on the list's scrolling and its own (the header being pulled).
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    /** Hears the pull-to-refresh view scroll as its header is pulled and let go. */
    public interface OnViewScrollListener {
        void onListScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private OnViewScrollListener mOnViewScrollListener;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setOnViewScrollListener(OnViewScrollListener listener) {
        mOnViewScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnViewScrollListener != null) {
            mOnViewScrollListener.onListScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected boolean isReadyForPull() {
        T list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }
}
