package com.ss.android.sdk.minusscreen;

import com.ss.android.common.util.SdkConfig;
import com.ss.android.sdk.minusscreen.detail.DetailHostConfig;
import com.ss.android.sdk.minusscreen.feed.FeedCallback;

/**
 * Only getSdkConfig does any work; it reads the config passed in. Refresh, event and push
 * callbacks are ignored.
 */
class SdkFeedListener implements FeedCallback {
    final MinusScreenSdk sdk;

    final DetailHostConfig config;

    SdkFeedListener(MinusScreenSdk sdk, DetailHostConfig config) {
        this.sdk = sdk;
        this.config = config;
    }

    @Override
    public void onFeedRefresh() {
    }

    @Override
    public void onEventLogged(String category, String tag, String label, String value, boolean isAdLog) {
    }

    @Override
    public SdkConfig getSdkConfig() {
        return config.getSdkConfig();
    }

    @Override
    public void setPushEnabled(boolean enabled) {
    }

    // MinusScreenSdk builds the feed at once (no SdkInitTask) and tells the host itself (onInitComplete).
    @Override
    public void onSdkInitialized() {
    }

    // MinusScreenSdk hands the feed's items to DetailNavigatorImpl, which opens the detail page.
    @Override
    public void openDetail(String source, String title, String keywords, String url, boolean openDirectly) {
    }
}
