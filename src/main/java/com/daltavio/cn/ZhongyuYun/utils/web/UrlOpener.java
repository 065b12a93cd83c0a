package com.daltavio.cn.ZhongyuYun.utils.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.ui.activity.WebViewWithJsActivity;

/**
 * Opens a link from a web page or an activity: in the app's web page with the JS bridge, or in the
 * device's browser.
 */
public class UrlOpener {

    private static final UrlOpener instance = new UrlOpener();

    public static UrlOpener getInstance() {
        return instance;
    }

    public void open(Activity activity, String url, boolean inApp) {
        // A missing or finishing activity, or an empty URL, does nothing.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        if (inApp) {
            WebViewWithJsActivity.startActivity(activity, "", url);
        } else {
            // Throws ActivityNotFoundException when no app on the device handles the URL's scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
