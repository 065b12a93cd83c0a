package com.ss.android.sdk.minusscreen.common.settings;

import com.ss.android.sdk.article.base.ApiConstants;

/** The news server's API URLs, following its base URL (ApiConstants.setBaseUrl). */
public class ApiUrls {
    // feed
    public static String ITEM_ACTION_URL;
    public static String AD_ACTION_URL;
    public static String AD_UNDISLIKE_URL;

    static {
        // Fills the feed URLs when the class loads, so they are set before any caller reads them.
        setBaseUrl(ApiConstants.getBaseUrl());
    }

    /** Called when the server's base URL changes. */
    public static synchronized void setBaseUrl(String baseUrl) {
        // Only these feed URLs follow the base URL; the detail page's constants below stay on
        // DEFAULT_BASE_URL.
        ITEM_ACTION_URL = baseUrl + "/2/data/item_action/";
        AD_ACTION_URL = baseUrl + "/2/ad/action/";
        AD_UNDISLIKE_URL = baseUrl + "/2/ad/undislike/";
    }

    // detail page
    /** Body text sizes (sp) by font size setting: 0 medium, 1 small, 2 large, 3 extra large. */
    public static final int[] FONT_SIZES = {16, 14, 18, 20};
    /** Title text sizes (sp) by the same setting. */
    public static final int[] TEXT_SIZES = {17, 15, 19, 22};
    public static final String ESSAY_DETAIL_URL = ApiConstants.DEFAULT_BASE_URL + "/2/essay/detail/";
    public static final String DELETE_COMMENT_URL = ApiConstants.DEFAULT_BASE_URL + "/2/data/delete_comment/";
    public static final String DELETE_REPLY_URL = ApiConstants.DEFAULT_BASE_URL + "/2/comment/delete_reply/";
    public static final String DELETE_DONGTAI_URL = ApiConstants.DEFAULT_BASE_URL + "/dongtai/delete/";
    /** Where the detail page's assets would be served from; they are copied from the SDK's assets. */
    public static final String ASSETS_CONFIG = ApiConstants.DEFAULT_BASE_URL + "/article/";
}
