/*
 * Generic wrapper around findViewById that casts to the caller's expected View type. A mismatch
 * fails with ClassCastException where the result is assigned.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.view.View;

public class ViewUtils {
    /**
     * 根据ID获取View
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View v, int resId) {
        return (T) v.findViewById(resId);
    }
}
