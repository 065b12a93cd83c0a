package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * "充值记录": so far a plain screen with its title (README, "Out of the build"); its own job comes with
 * its issue.
 */
public class RechargeHistoryActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, "充值记录", null);
    }
}
