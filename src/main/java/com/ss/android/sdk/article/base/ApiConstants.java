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
        // Order matters here: buildUrl reads sBaseUrl, so the config URL can only be rebuilt after
        // the base is set.
        sBaseUrl = baseUrl;
        JS_CONFIG_URL = buildUrl("/client_auth/js_sdk/config/v1/");
        // The minus-screen API URLs move to the same host.
        com.ss.android.sdk.minusscreen.common.settings.ApiUrls.setBaseUrl(baseUrl);
    }

    public static synchronized String getBaseUrl() {
        return sBaseUrl;
    }

    /** An API URL on the current server. */
    public static synchronized String buildUrl(String path) {
        return sBaseUrl + path;
    }

    // detail page
    /**
     * The URL on the current server for a URL of the news server's placeholder hosts
     * (ib.api.example, isub.api.example, i.api.example), which the SDK's API URLs are built on;
     * any other URL as it is.
     */
    public static String rebase(String url) {
        if (url != null) {
            for (String host : PLACEHOLDER_HOSTS) {
                if (url.startsWith(host)) {
                    return getBaseUrl() + url.substring(host.length());
                }
            }
        }
        return url;
    }

    /**
     * Declared after JS_CONFIG_URL's initializer. Only rebase reads it, at call time, so it is set
     * by then.
     */
    private static final String[] PLACEHOLDER_HOSTS = {
            DEFAULT_BASE_URL, "https://isub.api.example", "https://i.api.example"};
}
