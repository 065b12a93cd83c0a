package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * "签到有礼": so far a plain screen with its title (README, "Out of the build"); its own job comes with
 * its issue.
 */
public class MemberSignInActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, "签到有礼", null);
    }
}
