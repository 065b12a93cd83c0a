package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.webkit.WebView;

import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;

import org.json.JSONObject;

/**
 * Follows the web pages of one detail page (an ad's landing page, or pages opened from the
 * article): how many were loaded and went back from, load errors and load times, and reports them
 * to the SDK's statistics.
 */
public class PageTracker {
    int pageCount;
    int backCount;
    int errorCount;
    long pageStartTime;
    long loadMillis;
    String startUrl;
    boolean startedEmpty;

    public void onPageStarted(WebView webView, String url, boolean noContent, String sourceUrl) {
        pageStartTime = System.currentTimeMillis();
        // The source URL, not url, is kept as where this load started.
        startUrl = sourceUrl;
        startedEmpty = noContent;
    }

    public void onPageFinished(WebView webView, String url) {
        // Only a finish with a start pending counts. The start time is reset here, so a second
        // finish for the same load neither counts the page again nor overwrites its load time.
        if (pageStartTime > 0) {
            loadMillis = System.currentTimeMillis() - pageStartTime;
            pageStartTime = 0;
            pageCount++;
        }
    }

    public void onReceivedError(WebView webView, int errorCode, String failingUrl) {
        errorCount++;
    }

    public void onOverrideUrl(WebView webView, String url) {
        startUrl = url;
    }

    public void onBack() {
        backCount++;
    }

    /** A page of an ad's landing site was shown; enterFromCache when it came from the prefetch. */
    public void trackPage(WebView webView, String url, boolean enterFromCache) {
        EventLogger.onEvent(webView.getContext(), "detail_ad", enterFromCache ? "page_cache" : "page_load");
    }

    public void sendReadStats(WebView webView, ArticleItem article, long adId) {
        if (article != null && pageCount > 0) {
            // Sent only once at least one page has finished loading; without an article nothing is
            // sent.
            EventLogger.onEvent(webView.getContext(), "detail", "read_pages", article.groupId, pageCount, extra(adId));
        }
    }

    public void sendAdStats(Context context, long adId) {
        // This needs a real ad id and something to report: a finished page or an error. loadMillis
        // holds the last finished page's time only.
        if (adId > 0 && (pageCount > 0 || errorCount > 0)) {
            EventLogger.onEvent(context, "detail_ad", "load_stats", adId, loadMillis, extra(adId));
        }
    }

    public void sendAdSourceStats(Context context, long adId, String sourceTag) {
        if (adId > 0 && sourceTag != null) {
            // backCount goes as the value, under the caller's tag as the label.
            EventLogger.onEvent(context, "detail_ad", sourceTag, adId, backCount);
        }
    }

    public void sendStayStats(Context context, long stayMillis, long adId) {
        if (adId > 0) {
            EventLogger.onEvent(context, "detail_ad", "stay_page", adId, stayMillis);
        }
    }

    private JSONObject extra(long adId) {
        JSONObject json = new JSONObject();
        try {
            json.put("pages", pageCount);
            json.put("back", backCount);
            json.put("errors", errorCount);
            if (adId > 0) {
                json.put("ad_id", adId);
            }
        } catch (Exception e) {
            // the counts go without the extra
        }
        return json;
    }
}
