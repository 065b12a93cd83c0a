/*
 * Stateless shared touch listener: every touch goes to ContactDialogs.onPopupTouch, and its
 * boolean result tells Android whether the event was consumed.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

    private static final PopupTouchListener INSTANCE = new PopupTouchListener();

    private PopupTouchListener() {

    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ContactDialogs.onPopupTouch(view, motionEvent);
    }
}
