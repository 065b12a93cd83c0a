package com.ss.android.sdk.minusscreen.common.api;

import android.content.SharedPreferences;

/** How long the feed's cached lists stay valid, as the settings say (seconds, "list_cache_expire_seconds"). */
public class CacheManager {
    public final long expireSeconds;

    CacheManager(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public static CacheManager fromPrefs(SharedPreferences prefs) {
        return new CacheManager(prefs.getLong("list_cache_expire_seconds", 3600L));
    }
}
