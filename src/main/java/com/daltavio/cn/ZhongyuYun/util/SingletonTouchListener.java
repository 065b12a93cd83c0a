package com.daltavio.cn.ZhongyuYun.util;

import android.view.MotionEvent;
import android.view.View;

final class SingletonTouchListener implements View.OnTouchListener {

    private static final SingletonTouchListener INSTANCE = new SingletonTouchListener();

    private SingletonTouchListener() {

    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ContactDialogs.onPopupTouch(view, motionEvent);
    }
}
