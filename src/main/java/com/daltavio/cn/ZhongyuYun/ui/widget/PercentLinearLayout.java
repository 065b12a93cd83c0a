/*
 * A LinearLayout that lets children set their size and margins as percentages of the parent, using
 * the support library's PercentLayoutHelper. Before each measure pass, the helper turns the
 * children's percent values into real layout params; after layout, it puts the original params
 * back. Its only constructor takes attributes, so it is built by inflation.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * ClassName:PercentLinearLayout
 */

public class PercentLinearLayout extends LinearLayout {

    private PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children's params are changed before the first measure. If the helper then reports a
     * child measured too small, the layout is measured a second time.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Putting the original params back after layout means the next measure works from the
        // percent values and not from the pixel sizes set during this pass.
        percentHelper.restoreOriginalParams();
    }

    @Override
    public PercentLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Only children whose params come from XML get percent info. Params made in code through
        // other paths carry none.
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo percentParams;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.percentParams = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentParams;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Using the helper here lets a child leave out layout_width or layout_height, which
            // the plain LinearLayout params would insist on.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }
    }
}
