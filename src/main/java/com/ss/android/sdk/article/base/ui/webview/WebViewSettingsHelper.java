/*
 * Sets up a WebView in builder style: with(context) makes a helper, enableHardwareAcceleration may
 * change its one flag, and apply writes the settings.
 */
package com.ss.android.sdk.article.base.ui.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** Sets a WebView up the way the SDK's pages need it: scripts, storage, zoom and the layer type. */
public class WebViewSettingsHelper {
    private final Context context;
    /**
     * While true, apply leaves the layer type as it is.
     */
    private boolean hardwareAcceleration = true;

    private WebViewSettingsHelper(Context context) {
        this.context = context;
    }

    public static WebViewSettingsHelper with(Context context) {
        return new WebViewSettingsHelper(context);
    }

    public WebViewSettingsHelper enableHardwareAcceleration(boolean enable) {
        hardwareAcceleration = enable;
        return this;
    }

    public void apply(WebView webView) {
        // A null view is ignored.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Only a disabled flag changes the layer; apply never switches back to hardware.
        if (!hardwareAcceleration) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
