package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.os.Bundle;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * "选择联系人": so far a plain screen with its title (README, "Out of the build"); its own job comes with
 * its issue.
 */
public class ContactArraySelectActivity extends BaseAppCompatActivity {

    public static void start(android.app.Activity activity, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(activity, ContactArraySelectActivity.class), requestCode);
    }

    public static void start(android.app.Activity activity, String groupName) {
        activity.startActivity(new android.content.Intent(activity, ContactArraySelectActivity.class).putExtra("groupName", groupName));
    }

    public static void startWithGroup(android.app.Activity activity, int groupId, int requestCode) {
        activity.startActivityForResult(new android.content.Intent(activity, ContactArraySelectActivity.class).putExtra("groupId", groupId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, "选择联系人", null);
    }
}
