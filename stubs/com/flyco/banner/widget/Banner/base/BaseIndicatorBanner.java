/*
 * Stand-in for FlycoBanner's BaseIndicatorBanner (the library is not served): a BaseBanner with a
 * row of dots, one for each page, the current one drawn with the selected image.
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private final LinearLayout indicators;
    private int selectRes;
    private int unselectRes;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mBottom.addView(indicators);
    }

    /** Where the dots sit in the bottom line (Gravity). */
    @SuppressWarnings("unchecked")
    public T setIndicatorGravity(int gravity) {
        indicators.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorSelectRes(int resId) {
        selectRes = resId;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorUnselectRes(int resId) {
        unselectRes = resId;
        return (T) this;
    }

    /** Shows or hides the row of dots. */
    @SuppressWarnings("unchecked")
    public T setIndicatorShow(boolean show) {
        indicators.setVisibility(show ? VISIBLE : GONE);
        return (T) this;
    }

    /** Sets the title line for page position. */
    public abstract void onTitleSlect(TextView title, int position);

    @Override
    protected void onPageShown(int position) {
        onTitleSlect(mTitle, position);
        indicators.removeAllViews();
        for (int i = 0; mDatas.size() > 1 && i < mDatas.size(); i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(i == position ? selectRes : unselectRes);
            dot.setPadding(4, 0, 4, 0);
            indicators.addView(dot);
        }
    }
}
