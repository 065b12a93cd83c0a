package com.ss.android.common.util;

import android.webkit.WebView;

/** Pauses and resumes a WebView with its page. */
public class WebViewTweaker {

    public static void onResume(WebView webView) {
        if (webView != null) {
            // A null view is skipped, so callers need no check of their own.
            webView.onResume();
        }
    }

    public static void onPause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }
}
