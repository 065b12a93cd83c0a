package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps header views (a section's title) pinned at its top while the rows scroll
 * under them. Its adapter (a PinnedSectionAdapter) gives the header views and, on every scroll,
 * says through configurePinnedHeader which of them show and where.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /** An adapter whose sections have headers to pin. */
    public interface PinnedSectionAdapter {
        int getPinnedHeaderCount();

        /** The view drawn as header number position; made once and reused. */
        View getPlaceholderView(int position, View convertView, ViewGroup parent);

        /** Places the headers for the list's current scroll, with the setHeader... methods. */
        void configurePinnedHeader(PinnedHeaderListView listView);

        int getHeaderState(int position);
    }

    private static final class PinnedHeader {
        View view;
        boolean visible;
        int y;
    }

    private PinnedSectionAdapter mAdapter;
    private PinnedHeader[] mHeaders = new PinnedHeader[0];
    private boolean mDrawPinnedHeader = true;
    private OnScrollListener mOnScrollListener;

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
        int count = mAdapter == null ? 0 : mAdapter.getPinnedHeaderCount();
        mHeaders = new PinnedHeader[count];
        for (int i = 0; i < count; i++) {
            mHeaders[i] = new PinnedHeader();
            mHeaders[i].view = mAdapter.getPlaceholderView(i, null, this);
        }
        requestLayout();
    }

    /** Whether the pinned headers are drawn at all (a list may keep them only for their data). */
    public void setDrawPinnedHeader(boolean draw) {
        mDrawPinnedHeader = draw;
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mAdapter != null && mHeaders.length > 0) {
            mAdapter.configurePinnedHeader(this);
            invalidate();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** Shows header viewIndex at y pixels from the list's top. */
    public void setHeaderPinnedAtTop(int viewIndex, int y, boolean animate) {
        PinnedHeader header = mHeaders[viewIndex];
        header.visible = true;
        header.y = y;
    }

    /**
     * Shows header viewIndex at the top; when fade is set, the row at position is the last of the
     * header's section, and the header is pushed up with that row's bottom so the next section's
     * header takes its place.
     */
    public void setFadingHeader(int viewIndex, int position, boolean fade) {
        PinnedHeader header = mHeaders[viewIndex];
        header.visible = true;
        header.y = 0;
        View row = getChildAt(position - getFirstVisiblePosition());
        if (fade && row != null && header.view != null) {
            header.y = Math.min(0, row.getBottom() - header.view.getHeight());
        }
    }

    public void setHeaderInvisible(int viewIndex, boolean animate) {
        mHeaders[viewIndex].visible = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (PinnedHeader header : mHeaders) {
            if (header.view != null) {
                header.view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (PinnedHeader header : mHeaders) {
            if (header.view != null) {
                header.view.layout(0, 0, header.view.getMeasuredWidth(), header.view.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mDrawPinnedHeader) {
            return;
        }
        for (PinnedHeader header : mHeaders) {
            if (header.visible && header.view != null) {
                int save = canvas.save();
                canvas.translate(getPaddingLeft(), getPaddingTop() + header.y);
                header.view.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
    }
}
