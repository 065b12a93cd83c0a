/*
 * Stores and reads back, per category, the time and the cell key where reading stopped, as one
 * "time|key" string in the app_setting preferences. save writes the string that get splits.
 */
package com.ss.android.sdk.minusscreen.common.article.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.util.PrefsUtils;
import com.ss.android.common.util.StringUtils;

/** Keeps, per category, where the user stopped reading (in the SDK's preferences). */
public class LastReadManager {
    private static final String PREFS = "app_setting";
    private static final String PREFIX = "last_read_";

    private final Context mContext;

    public LastReadManager(Context context) {
        mContext = context;
    }

    /**
     * An empty category writes nothing. Otherwise a read time of 1700 and key "abc" are stored as
     * "1700|abc" under "last_read_" plus the category, and the write is applied through
     * PrefsUtils.
     */
    public void save(String category, long readTime, String readKey) {
        if (StringUtils.isEmpty(category)) {
            return;
        }
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFS, 0).edit();
        editor.putString(PREFIX + category, readTime + "|" + readKey);
        PrefsUtils.apply(editor);
    }

    /** Null when nothing was kept for the category. */
    public LastReadRecord get(String category) {
        String value = mContext.getSharedPreferences(PREFS, 0).getString(PREFIX + category, null);
        int bar = value != null ? value.indexOf('|') : -1;
        // Null when nothing is stored, when there is no bar, or when the bar comes first and
        // leaves no time. The first bar splits the value, so a key that itself holds a bar stays
        // whole.
        if (bar <= 0) {
            return null;
        }
        try {
            // The time comes before the bar and the key after it. A time that does not parse as a
            // long lands in the catch and gives null rather than an exception.
            return new LastReadRecord(value.substring(bar + 1), Long.parseLong(value.substring(0, bar)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
