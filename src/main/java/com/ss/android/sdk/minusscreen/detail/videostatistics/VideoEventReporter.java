/*
 * Holds the current item's category, group id and ad id, set by setItem, and stamps them onto each
 * event tag passed to onEvent.
 */
package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.content.Context;

import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;

/** The video player's events, for the item it plays, to the SDK's statistics. */
public class VideoEventReporter {
    final Context context;
    /**
     * Events sent before setItem go under the video category with zero ids.
     */
    String category = "video";
    long groupId;
    long adId;

    public VideoEventReporter(Context context) {
        this.context = context;
    }

    public void setItem(String category, FakeItemKey item, long adId) {
        this.category = category;
        // A null item gives a group id of 0.
        this.groupId = item != null ? item.groupId : 0;
        this.adId = adId;
    }

    public void onEvent(String tag) {
        EventLogger.onEvent(context, category, tag, groupId, adId);
    }
}
