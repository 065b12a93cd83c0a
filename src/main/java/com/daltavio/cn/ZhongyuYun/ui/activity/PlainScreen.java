package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;

/**
 * The view of the screens that the main screen opens and that are not written out yet: a title
 * bar with a back button and, for a web page, the page.
 */
final class PlainScreen {

    static void show(BaseAppCompatActivity activity, String title, String url) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0x12, 0xb7, 0xf5));
        TextView back = new TextView(activity);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setPadding(30, 30, 30, 30);
        back.setOnClickListener(v -> activity.finish());
        bar.addView(back);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        bar.addView(titleView);
        root.addView(bar);
        if (!TextUtils.isEmpty(url)) {
            WebView webView = new WebView(activity);
            webView.loadUrl(url);
            root.addView(webView);
        }
        activity.setContentView(root);
    }
}
