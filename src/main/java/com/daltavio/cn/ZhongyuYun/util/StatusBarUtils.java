/*
 * Reads the status bar height in pixels. It reflects on the platform's internal dimen resource
 * class to find the resource id, then resolves that id through the context's resources.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 状态栏辅助类
 */

public class StatusBarUtils {

    /**
     * Throwing here stops even reflective creation of this static-only helper.
     */
    private StatusBarUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取状态栏高度, 失败时返回 -1
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        // The value stays -1 if any reflective step fails, so callers can tell a failure from a
        // real height.
        int x = 0, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Throwable  e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
