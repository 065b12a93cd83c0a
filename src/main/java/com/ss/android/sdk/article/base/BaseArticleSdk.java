package com.ss.android.sdk.article.base;

import android.content.Context;

import com.ss.android.common.util.NetworkClient;

/**
 * An SDK entry that the host starts with an assets path and its HTTP client (DetailSdk); otherwise
 * an ArticleSdk.
 */
public abstract class BaseArticleSdk extends ArticleSdk {

    /** Where the detail page's assets come from; null for the SDK's own. */
    protected final String assetsPath;
    protected final NetworkClient networkClient;

    protected BaseArticleSdk(Context context, String platformName, String assetsPath, NetworkClient networkClient) {
        // Passes no version and no SdkConfig, so getVersionName falls back to the host package's
        // versionName.
        super(context, platformName, null, null);
        this.assetsPath = assetsPath;
        this.networkClient = networkClient;
    }
}
