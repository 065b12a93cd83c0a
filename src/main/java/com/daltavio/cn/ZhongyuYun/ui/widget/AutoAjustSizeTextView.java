/*
 * A TextView that shrinks its text size one pixel at a time until the text fits the view's width
 * minus horizontal padding. The upper bound is the text size the view has at construction,
 * replaced by 10 when that size is not above zero, and the lower bound is the static minimum of
 * zero. Fitting runs again on every text change and on every width change.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoAjustSizeTextView extends TextView {

    /**
     * Shared by all instances: a zero floor for shrinking, and a fallback maximum when the initial
     * size is zero or less.
     */
    private static float minTextSize = (float) 0.0;
    private static float defaultTextSize = 10;
    private Paint measurePaint;

    private float minSize;
    private float maxTextSize;

    public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSizes();
    }

    private void initTextSizes() {
        measurePaint = new Paint();
        // A separate copy is measured so that trying sizes never changes the paint the view draws
        // with.
        measurePaint.set(this.getPaint());
        maxTextSize = this.getTextSize();
        if (maxTextSize <= minTextSize) {
            maxTextSize = defaultTextSize;
        }
        minSize = minTextSize;
    }

    private void fitTextToWidth(String text, int width) {
        // Before layout the width is 0, so nothing happens; onSizeChanged applies the size once a
        // real width exists.
        if (width > 0) {
            int availableWidth = width - this.getPaddingLeft()
                    - this.getPaddingRight();

            float trySize = maxTextSize;
            measurePaint.setTextSize(trySize);
            // 改变字体大小
            while ((trySize > minSize)
                    && (measurePaint.measureText(text) > availableWidth)) {
                trySize -= 1;
                if (trySize <= minSize) {
                    trySize = minSize;
                    break;
                }
                measurePaint.setTextSize(trySize);
            }
            // 直接设置字体大小
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        fitTextToWidth(text.toString(), this.getWidth());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change matters, because the fit depends on width alone.
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }

}
