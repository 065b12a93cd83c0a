package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A section header that takes the touches of its children, so a tap anywhere on it is its click.
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so they never get one, and the layout's own
        // click handles the tap.
        return true;
    }
}
