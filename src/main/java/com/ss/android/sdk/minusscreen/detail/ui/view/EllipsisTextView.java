/*
 * Reports when a TextView's drawn text gains or loses its ellipsis. After each draw it checks the
 * current layout. A StaticLayout counts as ellipsized when its last line has elided characters.
 * Any other layout counts as ellipsized when it has more lines than the limit last passed to
 * setMaxLines. The result is kept in a flag, and the listener is called only when the flag flips,
 * so repeated draws in the same state stay silent.
 */
package com.ss.android.sdk.minusscreen.detail.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsisTextView extends TextView {
    private boolean ellipsized;
    /**
     * Set only through the setMaxLines override and otherwise left at 0, so a non-static layout
     * with one or more lines then counts as ellipsized.
     */
    private int maxLines;
    private EllipsisTextView.OnEllipsisStatusChangeListener ellipsisListener;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Layout layout = this.getLayout();
        if(layout != null) {
            int lines = layout.getLineCount();
            if(lines > 0) {
                boolean newEllipsized = false;
                if(layout instanceof StaticLayout) {
                    if(layout.getEllipsisCount(lines - 1) > 0) {
                        newEllipsized = true;
                    }
                } else if(lines > this.maxLines) {
                    newEllipsized = true;
                }

                if(newEllipsized != this.ellipsized) {
                    this.ellipsized = newEllipsized;
                    if(this.ellipsisListener != null) {
                        this.ellipsisListener.onEllipsisChanged(this, this.ellipsized);
                    }
                }

            }
        }
    }

    public void setOnEllipsisStatusChangeListener(EllipsisTextView.OnEllipsisStatusChangeListener listener) {
        this.ellipsisListener = listener;
    }

    public interface OnEllipsisStatusChangeListener {
        void onEllipsisChanged(TextView view, boolean ellipsized);
    }
}
