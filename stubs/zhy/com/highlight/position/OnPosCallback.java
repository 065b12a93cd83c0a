/*
 * Stand-in for the Highlight library (not served): where a tip goes, from its view's rectangle.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

public interface OnPosCallback {

    /** The tip's left and top, in window pixels. */
    float[] getPos(RectF anchor);
}
