package com.daltavio.cn.ZhongyuYun.ui.activity;

import android.content.Context;

/**
 * Shows the guide web page ("了解蓝鸟电话"): its title and the page at its url.
 * It is the app's web page with the JS bridge (WebViewWithJsActivity).
 */
public class WebViewKnowTalkActivity extends WebViewWithJsActivity {

    /**
     * Passes no activity code, so no second page follows the guide page.
     */
    public static void startActivity(Context context, String title, String url) {
        start(context, WebViewKnowTalkActivity.class, title, url, null);
    }
}
