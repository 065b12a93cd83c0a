package com.ss.android.sdk.minusscreen.common.model;

import android.content.Context;

import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.analytics.event.EventLogger;

import java.util.List;

/** An ad for an app to download, shown as a cell (cell types 10 and 16). */
public class AppAd {
    public long id;
    public String packageName;
    public String downloadUrl;
    public String logExtra;
    public String reportKey;
    public List<String> trackUrls;
    /** Show the ad even when the app is already installed. */
    public boolean alwaysShow;

    public boolean isValid() {
        return id > 0 && !StringUtils.isEmpty(packageName);
    }

    /** The app is installed: a download is not offered. */
    public boolean isAvailable(Context context) {
        return isValid() && IntentUtils.isAppInstalled(context, packageName);
    }

    public boolean shouldShow(Context context) {
        return alwaysShow || !isAvailable(context);
    }

    public void sendEvent(Context context, String label) {
        EventLogger.onEvent(context, "feed_download_ad", label, id, 0);
    }
}
