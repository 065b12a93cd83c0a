/*
 * Stand-in for the Highlight library (not served): a tip level with its view, on its left.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

public class OnLeftPosCallback implements OnPosCallback {

    @Override
    public float[] getPos(RectF anchor) {
        return new float[]{Math.max(0, anchor.left - anchor.width()), anchor.top};
    }
}
