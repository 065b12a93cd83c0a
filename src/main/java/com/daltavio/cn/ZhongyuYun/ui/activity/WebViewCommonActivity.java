package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.Context;

/**
 * Shows a web page: its title and the page at its url.
 * It is the app's web page with the JS bridge (WebViewWithJsActivity).
 */
public class WebViewCommonActivity extends WebViewWithJsActivity {

    /**
     * Passes no activity code, so no second page follows the first.
     */
    public static void startActivity(Context context, String title, String url) {
        start(context, WebViewCommonActivity.class, title, url, null);
    }
}
