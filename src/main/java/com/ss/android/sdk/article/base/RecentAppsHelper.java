package com.ss.android.sdk.article.base;

import android.app.Activity;
import android.content.Context;

import com.ss.android.common.util.Logger;

/**
 * Reports of the apps on the device (installed and recently used), which the SDK would send to
 * its server at the intervals of the settings. No such data is collected or sent here (a plain
 * stand-in): each due report is only logged.
 */
public class RecentAppsHelper {
    private static RecentAppsHelper sInstance;

    private final Context context;
    private long lastReportTime;

    private RecentAppsHelper(Context context) {
        // Keeps the application context, so the singleton does not hold the first activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static synchronized RecentAppsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecentAppsHelper(context);
        }
        return sInstance;
    }

    public static void onActivityResumed(Activity activity) {
        getInstance(activity).refresh();
    }

    /** Logs a report when the settings' interval has passed since the last one. */
    public void refresh() {
        long now = System.currentTimeMillis();
        // The setting is in seconds, e.g. 3600 gives 3,600,000 ms.
        long interval = ArticleConfig.getInstance().getRecentAppsInterval() * 1000L;
        // An interval of 0 or less turns reports off. lastReportTime starts at 0, so the first
        // check with a positive interval reports at once.
        if (interval > 0 && now - lastReportTime >= interval) {
            lastReportTime = now;
            Logger.i("RecentAppsHelper", "recent apps report due (not sent)");
        }
    }
}
