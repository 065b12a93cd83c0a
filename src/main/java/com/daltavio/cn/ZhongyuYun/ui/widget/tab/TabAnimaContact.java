/*
 * Tab variant using the tab_anima_contact layout; its radii are fractions of measured widths, the
 * tab shifting up to a twelfth of its width and the small image up to a quarter of its own.
 */
package com.daltavio.cn.ZhongyuYun.ui.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

public class TabAnimaContact extends TabAnimaBase {

    public TabAnimaContact(Context context) {
        super(context);
    }

    public TabAnimaContact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabAnimaContact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_anima_contact;
    }

    /**
     * With tabWidth 240 and smallWidth 48, bigRadius is 20 and smallLimit is 12.
     */
    @Override
    public void computeLimits() {
        bigRadius = tabWidth / 12f;
        bigLimit = bigWidth / 12f;
        smallLimit = smallWidth / 4f;
        LogUtil.e("xxxx", "bigLimit: " + bigLimit + ", smallLimit: " + smallLimit);
    }
}
