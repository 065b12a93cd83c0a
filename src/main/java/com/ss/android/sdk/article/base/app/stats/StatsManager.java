/*
 * Hands out one SubjectStats per type and key, created on first request, so every caller asking
 * with the same pair shares its counts.
 */
package com.ss.android.sdk.article.base.app.stats;

import java.util.HashMap;
import java.util.Map;

/** The statistics kept per subject, by type and key. */
public class StatsManager {
    private static final StatsManager sInstance = new StatsManager();

    private final Map<String, SubjectStats> stats = new HashMap<String, SubjectStats>();

    public static StatsManager getInstance() {
        return sInstance;
    }

    public synchronized SubjectStats getStats(int type, String key) {
        // Type 3 with "tech" gives "3:tech"; a null key becomes "3:null".
        String id = type + ":" + key;
        SubjectStats s = stats.get(id);
        if (s == null) {
            s = new SubjectStats(type, key);
            stats.put(id, s);
        }
        return s;
    }
}
