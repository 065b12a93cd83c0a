package com.ss.android.sdk.article.base.app.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.sdk.article.base.ArticleConfig;

/** Keeps the reading records of the detail pages across starts, under each page's key. */
public class RecordStore {
    private static RecordStore sInstance;
    private final SharedPreferences prefs;

    private RecordStore(Context context) {
        prefs = context.getSharedPreferences("detail_read_records", Context.MODE_PRIVATE);
    }

    /**
     * Created on first use with ArticleConfig's app context, so that must be set up first.
     * Synchronized so that racing threads share one instance.
     */
    public static synchronized RecordStore getInstance() {
        if (sInstance == null) {
            sInstance = new RecordStore(ArticleConfig.getInstance().getAppContext());
        }
        return sInstance;
    }

    public void save(RecordBuffer buffer, String key) {
        if (buffer != null && key != null) {
            // apply writes to disk in the background, but the new value is readable from prefs at
            // once.
            prefs.edit().putString(key, buffer.toPref()).apply();
        }
    }

    /** The record kept under key; an empty one when there is none. */
    public RecordBuffer load(String key) {
        // A null key or a missing record gives a buffer of zeros.
        return RecordBuffer.fromPref(key != null ? prefs.getString(key, null) : null);
    }
}
