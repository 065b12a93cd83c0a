package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * Shows a web page of the app (its JS bridge comes with the web pages): its title and the page at its url.
 */
public class WebViewWithJsActivity extends BaseAppCompatActivity {

    public static void startActivity(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewWithJsActivity.class).putExtra("title", title).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
    }
}
