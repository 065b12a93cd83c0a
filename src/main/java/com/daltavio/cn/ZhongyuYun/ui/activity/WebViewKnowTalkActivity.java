package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * Shows the guide web page ("了解蓝鸟电话"): its title and the page at its url.
 */
public class WebViewKnowTalkActivity extends BaseAppCompatActivity {

    public static void startActivity(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewKnowTalkActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
    }
}
