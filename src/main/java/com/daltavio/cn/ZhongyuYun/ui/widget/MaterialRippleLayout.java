package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Gives a row the platform's touch feedback (a ripple where the platform has one).
 */
public class MaterialRippleLayout {

    public static void setMaterialRipple(View view) {
        // Resolved from the view's theme, so the feedback matches the platform.
        TypedArray a = view.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        view.setBackground(a.getDrawable(0));
        // The array is recycled only after its drawable has been read.
        a.recycle();
        // Touch feedback only shows on a clickable view.
        view.setClickable(true);
    }
}
