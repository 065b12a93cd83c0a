package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * The launcher: the guide on the first start, the main screen after that.
 */
public class EnterActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPrenfenceUtil().getBoolean(GuideActivity.SHARED_GUIDE_SHOWN, false)) {
            openActivity(MainActivity.class);
        } else {
            openActivity(GuideActivity.class);
        }
        finish();
    }
}
