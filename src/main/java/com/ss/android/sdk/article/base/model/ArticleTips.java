package com.ss.android.sdk.article.base.model;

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
        tips.messageTemplate = json.optString("display_template", null);
        tips.message = json.optString("display_info", null);
        tips.durationSeconds = json.optInt("display_duration", 2);
        tips.logLabel = json.optString("type", null);
        tips.schema = json.optString("app_name", null);
        tips.openUrl = json.optString("open_url", null);
        tips.trackUrls = new ArrayList<String>();
        JSONArray urls = json.optJSONArray("track_url_list");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            if (!StringUtils.isEmpty(urls.optString(i))) {
                tips.trackUrls.add(urls.optString(i));
            }
        }
        return tips;
    }

    /** Opens the tip's link in the in-app browser; false when it has no web link. */
    public boolean tryShow(Context context) {
        return openDetail(context, null, openUrl, null, null, true, true, null, null, null);
    }

    /**
     * Opens what a feed item links to: its app link (openUrl) when a page of this app handles it,
     * else its web page (webUrl) in the in-app browser with its title. Returns whether one opened.
     */
    public static boolean openDetail(Context context, String openUrl, String webUrl, String title, String source,
                                     boolean useSwipe, boolean showToolbar, String gdLabel, String adId, String extra) {
        if (context == null) {
            return false;
        }
        if (!StringUtils.isEmpty(openUrl) && ActivityLauncher.startActivity(context, openUrl, extra, null)) {
            return true;
        }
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
        ActivityLauncher.startActivity(context, intent);
        return true;
    }
}
