package com.ss.android.sdk.minusscreen.common.settings;

import com.ss.android.sdk.article.base.ApiConstants;

/** The news server's API URLs, following its base URL (ApiConstants.setBaseUrl). */
public class ApiUrls {
    // feed
    public static String ITEM_ACTION_URL;
    public static String AD_ACTION_URL;
    public static String AD_UNDISLIKE_URL;

    static {
        setBaseUrl(ApiConstants.getBaseUrl());
    }

    /** Called when the server's base URL changes. */
    public static synchronized void setBaseUrl(String baseUrl) {
        ITEM_ACTION_URL = baseUrl + "/2/data/item_action/";
        AD_ACTION_URL = baseUrl + "/2/ad/action/";
        AD_UNDISLIKE_URL = baseUrl + "/2/ad/undislike/";
    }
}
