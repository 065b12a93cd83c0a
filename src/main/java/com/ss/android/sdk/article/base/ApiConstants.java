package com.ss.android.sdk.article.base;

/**
 * Where the news SDK's server is. Its base URL is one setting (a placeholder host until the host
 * app or a test sets it); the API URLs follow it.
 */
public class ApiConstants {
    public static final String DEFAULT_BASE_URL = "https://ib.api.example";

    private static String sBaseUrl = DEFAULT_BASE_URL;

    /** The page bridge's configuration: which calls, infos and events a page may use. */
    public static String JS_CONFIG_URL = buildUrl("/client_auth/js_sdk/config/v1/");

    public static synchronized void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
        JS_CONFIG_URL = buildUrl("/client_auth/js_sdk/config/v1/");
        com.ss.android.sdk.minusscreen.common.settings.ApiUrls.setBaseUrl(baseUrl);
    }

    public static synchronized String getBaseUrl() {
        return sBaseUrl;
    }

    /** An API URL on the current server. */
    public static synchronized String buildUrl(String path) {
        return sBaseUrl + path;
    }
}
