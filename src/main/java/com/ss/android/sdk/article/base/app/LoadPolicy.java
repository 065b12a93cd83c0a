package com.ss.android.sdk.article.base.app;

public enum LoadPolicy {
    /** Only load images in WiFi environment */
    WIFI_ONLY,
    /** Load images both in mobile and WiFi environment */
    ALWAYS,
    /**
     * ImageLoader downloads under NEVER only on Wi-Fi or when the load is forced, the same as
     * under WIFI_ONLY.
     */
    NEVER
}
