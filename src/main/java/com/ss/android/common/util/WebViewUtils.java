package com.ss.android.common.util;

import android.webkit.WebView;

/** Loads pages and scripts into a WebView, ignoring a null view or URL. */
public class WebViewUtils {

    public static void loadUrl(WebView webView, String url) {
        // An empty URL, like a null view, loads nothing and the current page stays.
        if (webView != null && !StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
