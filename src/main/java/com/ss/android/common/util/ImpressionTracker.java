package com.ss.android.common.util;

import android.content.Context;

import com.ss.android.sdk.article.base.app.impression.ImpressionManager;

/**
 * Marks the time a screen that records impressions is in front: each start opens a new
 * impression session.
 */
public class ImpressionTracker {

    /** A screen whose impressions are tracked. */
    public interface Listener {
    }

    final Context context;
    final Listener listener;
    long startTime;

    public ImpressionTracker(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        ImpressionManager.getInstance().startSession();
    }

    public void stop() {
        Logger.d("ImpressionTracker", "shown for " + (System.currentTimeMillis() - startTime) + " ms");
        startTime = 0;
    }
}
