/*
 * Tab variant using the tab_anima_mycenter layout; the tab may shift a twelfth of its width and
 * the small image a fifth of the width left beside it, and both limits are logged through LogUtil.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

public class TabAnimaMyCenter extends TabAnimaBase {

    public TabAnimaMyCenter(Context context) {
        super(context);
    }

    public TabAnimaMyCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabAnimaMyCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_anima_mycenter;
    }

    /**
     * With tabWidth 240 and smallWidth 40, bigRadius is 20 and smallLimit is (240 - 40) / 5 = 40.
     */
    @Override
    public void computeLimits() {
        bigRadius = tabWidth / 12f;
        bigLimit = bigWidth / 12f;
        smallLimit = (tabWidth - smallWidth) / 5f;
        LogUtil.e("xxxx", "bigLimit: " + bigLimit + ", smallLimit: " + smallLimit);
    }
}
