package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * "选择通话记录": so far a plain screen with its title (README, "Out of the build"); its own job comes with
 * its issue.
 */
public class CallLogSelectActivity extends BaseAppCompatActivity {

    public static void startForResult(android.app.Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(activity, CallLogSelectActivity.class).putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, "选择通话记录", null);
    }
}
