package com.daltavio.cn.ZhongyuYun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) without having the focus.
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A marquee only runs on a focused view. Always reporting focus keeps it scrolling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
