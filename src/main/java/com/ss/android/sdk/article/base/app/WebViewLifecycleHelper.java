package com.ss.android.sdk.article.base.app;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Winds a WebView down with its screen: its timers stop when the screen finishes, and it is destroyed with it. */
public class WebViewLifecycleHelper {

    public static void onPause(Activity activity, WebView webView) {
        // pauseTimers stops the timers of every WebView in the process, so it runs only when the
        // screen is finishing.
        if (webView != null && activity != null && activity.isFinishing()) {
            webView.pauseTimers();
        }
    }

    public static void onDestroy(WebView webView) {
        if (webView == null) {
            return;
        }
        // Timers are resumed first because they are process-wide, and other WebViews would
        // otherwise stay paused.
        webView.resumeTimers();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
