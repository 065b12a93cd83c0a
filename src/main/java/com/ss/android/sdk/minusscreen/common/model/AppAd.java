package com.ss.android.sdk.minusscreen.common.model;

import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.model.ArticleTips;
import com.ss.android.sdk.article.base.model.ImageInfo;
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
        // Needs a positive id and a package name; an invalid ad is never counted as available.
        return id > 0 && !StringUtils.isEmpty(packageName);
    }

    /** The app is installed: a download is not offered. */
    public boolean isAvailable(Context context) {
        return isValid() && IntentUtils.isAppInstalled(context, packageName);
    }

    public boolean shouldShow(Context context) {
        // An invalid ad is not available, so it is always shown.
        return alwaysShow || !isAvailable(context);
    }

    public void sendEvent(Context context, String label) {
        // The ad's id goes as the event's value.
        EventLogger.onEvent(context, "feed_download_ad", label, id, 0);
    }

    // detail page
    public String appName;
    public String labelInfo;
    public float rating;
    public String appSize;
    public ImageInfo imageInfo;
    public String openUrl;
    public String webUrl;
    public String url;
    public String extraJson;

    /** Whether the app is installed and the ad can open it. */
    public boolean canOpenApp(Context context) {
        // Does not require isValid, so an ad with no id can still open the app.
        return !StringUtils.isEmpty(openUrl) && IntentUtils.isAppInstalled(context, packageName);
    }

    /**
     * A tap on the ad under an article: opens the app when it is installed, else asks to download
     * it. fromButton is a tap on its action button; clickType and source say where it was shown.
     */
    public void handleClick(Context context, boolean fromButton, int clickType, int source) {
        if (canOpenApp(context)) {
            ArticleTips.openAdUrl(context, downloadUrl, openUrl, id, webUrl, true, true, "detail_ad", null, extraJson);
        } else {
            ArticleTips.showDownloadTips(context, url, appName, packageName, downloadUrl, id, logExtra, true,
                    fromButton, "detail_ad", null, clickType == 1 ? "click" : "click_button", logExtra, "",
                    trackUrls, true, extraJson);
        }
    }
}
