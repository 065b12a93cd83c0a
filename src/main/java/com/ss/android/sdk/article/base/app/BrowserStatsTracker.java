/*
 * Turns WebView callbacks into "wap_stat" events for EventLogger, each labelled with the track id
 * given to setTrackId (getTrackId can pull it from a URL's query). onPageStarted stamps a start
 * time; onPageFinished turns it into a load_finish duration and then clears it, so only the first
 * finish after a start is reported. Link overrides and non-reload history updates raise a jump
 * count that sendAppAdEvent reports. The host calls the exit, ad-exit and stay-time senders on its
 * own.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.stats.event.AppAdEvent;

/**
 * What the in-app browser reports about a page (and an ad's landing page): loads, errors, jumps,
 * stay time and exit. The events go to EventLogger under the page's track id.
 */
public class BrowserStatsTracker {
    /**
     * The label of every event except exit; while setTrackId has not been called, events still go
     * out with a null label.
     */
    private String trackId;
    /**
     * Zero means no load is being timed.
     */
    private long pageStartTime;
    private int jumpCount;

    /** A page's track id: the "track_id" of its URL, or null. */
    public static String getTrackId(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        // Uri.getQueryParameter throws on opaque URIs such as mailto:, so those give null, just
        // like a URL without the parameter.
        try {
            return Uri.parse(url).getQueryParameter("track_id");
        } catch (Exception e) {
            return null;
        }
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void onPageStarted(WebView view, String url, boolean mainFrame, String initUrl) {
        pageStartTime = System.currentTimeMillis();
    }

    public void onPageFinished(WebView view, String url) {
        if (pageStartTime > 0) {
            EventLogger.onEvent(view.getContext(), "wap_stat", "load_finish", trackId,
                    System.currentTimeMillis() - pageStartTime, 0, null);
            pageStartTime = 0;
        }
    }

    public void onReceivedError(WebView view, int errorCode, String failingUrl) {
        EventLogger.onEvent(view.getContext(), "wap_stat", "load_fail", trackId, errorCode, 0, null);
    }

    public void onOverrideUrl(WebView view, String url) {
        jumpCount++;
    }

    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // A reload revisits the same page, so it is not counted as a jump.
        if (!isReload) {
            jumpCount++;
        }
    }

    public void sendAppAdEvent(WebView view, AppAdEvent event, long adId) {
        if (view != null) {
            EventLogger.onEvent(view.getContext(), "wap_stat", "jump_count", trackId, adId, jumpCount, null);
        }
    }

    public void sendStayTime(Context context, long duration, long adId) {
        EventLogger.onEvent(context, "wap_stat", "stay_page", trackId, duration, adId, null);
    }

    public void sendAdExitEvent(Context context, long adId) {
        EventLogger.onEvent(context, "wap_stat", "ad_exit", trackId, adId, 0, null);
    }

    public void sendExitEvent(Context context, long adId, String lastUrl) {
        // Unlike the other events, this one is labelled with the last URL rather than the track
        // id.
        EventLogger.onEvent(context, "wap_stat", "exit", lastUrl, adId, 0, null);
    }
}
