package com.ss.android.common.util;

import android.content.Context;
import android.webkit.WebSettings;

/** The browser user agent of the device, without creating a WebView. */
public class UserAgentProvider {

    public static String getUserAgent(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Any failure falls back to the VM's http.agent property, which can be null.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            return System.getProperty("http.agent");
        }
    }
}
