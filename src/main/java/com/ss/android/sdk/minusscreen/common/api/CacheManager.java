package com.ss.android.sdk.minusscreen.common.api;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * How long the feed's cached lists stay valid, as the settings say (seconds,
 * "list_cache_expire_seconds"), and, per category, the cells that bound what was read: the first
 * cell of the list and the one the reading got to.
 */
public class CacheManager {
    /**
     * In seconds; one hour unless the settings say otherwise.
     */
    public final long expireSeconds;
    /**
     * In memory only and lost with the process; every access goes through the synchronized
     * methods.
     */
    private final Map<String, Entry> entries = new HashMap<String, Entry>();

    CacheManager(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public static CacheManager fromPrefs(SharedPreferences prefs) {
        // A missing setting gives 3600 seconds, one hour.
        return new CacheManager(prefs.getLong("list_cache_expire_seconds", 3600L));
    }

    /** The first cell of a category's list and the cell the reading got to. */
    public static class Entry {
        public final String firstKey;
        public final String currentKey;

        Entry(String firstKey, String currentKey) {
            this.firstKey = firstKey;
            this.currentKey = currentKey;
        }
    }

    public synchronized Entry getCategoryEntry(String category) {
        // Null when nothing was saved for the category, or it was cleared.
        return entries.get(category);
    }

    public synchronized void saveEntry(String category, String firstKey, String currentKey) {
        // Replaces any entry the category already had.
        entries.put(category, new Entry(firstKey, currentKey));
    }

    public synchronized void clearEntry(String category) {
        entries.remove(category);
    }
}
