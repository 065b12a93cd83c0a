/*
 * Handles the dialog button that refuses playback on a mobile network. It logs the
 * net_alert_cancel video event with the article's ids, then has the page drop its video notice.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.content.Context;

import com.ss.android.sdk.analytics.event.EventLogger;

import android.content.DialogInterface;

/** Leaves the page's video unplayed over a mobile network. */
class VideoPlayCancelListener implements DialogInterface.OnClickListener {
    final DetailActivity activity;
    final long mediaId;
    final long groupId;
    final Context context;

    VideoPlayCancelListener(DetailActivity activity, long mediaId, long groupId, Context context) {
        this.activity = activity;
        this.mediaId = mediaId;
        this.groupId = groupId;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The logger takes groupId before mediaId, the reverse of the constructor's order.
        EventLogger.onEvent(context, "video", "net_alert_cancel", groupId, mediaId);
        activity.closeVideoNotice();
    }
}
