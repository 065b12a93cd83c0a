package com.ss.android.sdk.article.base.model;

import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.util.AppUtil;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice a feed page shows after a refresh, as the server words it: a template with %s for
 * the number of new items (or a fixed message), how long it shows, and what a click on it opens.
 */
public class ArticleTips {
    public String messageTemplate;
    public String message;
    public int durationSeconds;
    public String logLabel;
    public String schema;
    public String openUrl;
    public List<String> trackUrls;
    /** Items already shown were dropped from the page the tip came with. */
    public boolean hasDuplicate;

    /** Reads {"display_template", "display_info", "display_duration", "open_url", ...}. */
    public static ArticleTips fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ArticleTips tips = new ArticleTips();
        // The null fallbacks let a missing key read as null instead of as an empty string.
        tips.messageTemplate = json.optString("display_template", null);
        tips.message = json.optString("display_info", null);
        // The tip shows for 2 seconds when the server gives no duration.
        tips.durationSeconds = json.optInt("display_duration", 2);
        tips.logLabel = json.optString("type", null);
        tips.schema = json.optString("app_name", null);
        tips.openUrl = json.optString("open_url", null);
        tips.trackUrls = new ArrayList<String>();
        JSONArray urls = json.optJSONArray("track_url_list");
        // Empty entries are dropped. A missing list leaves trackUrls empty, never null.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            if (!StringUtils.isEmpty(urls.optString(i))) {
                tips.trackUrls.add(urls.optString(i));
            }
        }
        return tips;
    }

    /** Opens the tip's link in the in-app browser; false when it has no web link. */
    public boolean tryShow(Context context) {
        // openUrl is passed as the web link and the app link is null. The tip therefore only ever
        // opens in the browser, only when AppUtil.isHttpUrl accepts it, and with no title.
        return openDetail(context, null, openUrl, null, null, true, true, null, null, null);
    }

    /**
     * Opens what a feed item links to: its app link (openUrl) when a page of this app handles it,
     * else its web page (webUrl) in the in-app browser with its title. Returns whether one opened.
     */
    public static boolean openDetail(Context context, String openUrl, String webUrl, String title, String source,
                                     boolean useSwipe, boolean showToolbar, String gdLabel, String adId, String extra) {
        // Without a context nothing opens and the result is false.
        if (context == null) {
            return false;
        }
        // The app link is tried first. When it is empty or ActivityLauncher reports false, the web
        // page is tried.
        if (!StringUtils.isEmpty(openUrl) && ActivityLauncher.startActivity(context, openUrl, extra, null)) {
            return true;
        }
        // Without a web link that AppUtil.isHttpUrl accepts, nothing opens.
        if (!AppUtil.isHttpUrl(webUrl)) {
            return false;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(webUrl));
        intent.putExtra("use_swipe", useSwipe);
        intent.putExtra("show_toolbar", showToolbar);
        if (!StringUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // True is returned whatever this start reports.
        ActivityLauncher.startActivity(context, intent);
        return true;
    }

    // detail page
    public static void showDownloadTips(Context context, String url, String appName, String packageName,
                                        String downloadUrl, long adId, String logExtra, boolean isAd,
                                        boolean confirm, String category, String tag, String label,
                                        String extra, String source, List<String> trackUrls,
                                        boolean sendTrack, String extraJson) {
        // Without a context and a download URL nothing happens, not even the event.
        if (context == null || StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        // The event is logged before the track URLs and the dialog.
        EventLogger.onEvent(context, category, label, adId, 0L);
        if (sendTrack) {
            AppUtil.sendTrackUrls(trackUrls, context);
        }
        // A bad or empty extraJson reaches the dialog as null.
        AppUtil.showDownloadConfirmDialog(context, ArticleConfig.getInstance(), downloadUrl, null, null, null, 0, toJson(extraJson), null);
    }

    public static void openAdUrl(Context context, String downloadUrl, String openUrl, long adId, String webUrl,
                                 boolean isAd, boolean log, String category, String tag, String extraJson) {
        if (context == null) {
            return;
        }
        // The click is logged before any navigation, so it counts even when nothing opens.
        if (log) {
            EventLogger.onEvent(context, category, "click", adId, 0L);
        }
        if (!StringUtils.isEmpty(openUrl)) {
            // the check opens the link when it resolves
            if (AppUtil.canLaunchActivity(context, openUrl)) {
                return;
            }
        }
        // When neither link can be used, nothing opens.
        if (!StringUtils.isEmpty(webUrl)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(webUrl));
            ActivityLauncher.startActivity(context, intent);
        }
    }

    /**
     * Gives null for an empty or unparsable string instead of throwing, so a bad extra never stops
     * the dialog.
     */
    private static JSONObject toJson(String json) {
        try {
            return StringUtils.isEmpty(json) ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
