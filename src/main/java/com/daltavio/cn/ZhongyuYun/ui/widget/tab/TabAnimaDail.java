/*
 * Tab variant using the tab_anima_dail layout; the tab may shift a twelfth of its width and the
 * small image an eighth of its own width, half the reach TabAnimaContact gives it.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

public class TabAnimaDail extends TabAnimaBase {

    public TabAnimaDail(Context context) {
        super(context);
    }

    public TabAnimaDail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabAnimaDail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_anima_dail;
    }

    /**
     * With tabWidth 240 and smallWidth 48, bigRadius is 20 and smallLimit is 6.
     */
    @Override
    public void computeLimits() {
        bigRadius = tabWidth / 12f;
        bigLimit = bigWidth / 12f;
        smallLimit = smallWidth / 8f;
        LogUtil.e("xxxx", "bigLimit: " + bigLimit + ", smallLimit: " + smallLimit);
    }
}
