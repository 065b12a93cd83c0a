package com.ss.android.common.util;

import org.json.JSONObject;

/** Reports raw statistics records; no statistics server is reached (a plain stand-in), in debug mode they are logged. */
public class StatsReporter {

    private static final StatsReporter sInstance = new StatsReporter();

    public static StatsReporter getInstance() {
        return sInstance;
    }

    /**
     * Follows Logger's debug mode, since report() only logs the record.
     */
    public boolean isEnabled() {
        return Logger.isDebug();
    }

    public void report(JSONObject record) {
        // A null record is logged as "null".
        Logger.d("StatsReporter", String.valueOf(record));
    }
}
