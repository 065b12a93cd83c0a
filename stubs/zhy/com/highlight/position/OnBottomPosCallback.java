/*
 * Stand-in for the Highlight library (not served): a tip below its view, offset pixels down.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

public class OnBottomPosCallback implements OnPosCallback {

    private final float offset;

    public OnBottomPosCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public float[] getPos(RectF anchor) {
        return new float[]{anchor.left, anchor.bottom + offset};
    }
}
