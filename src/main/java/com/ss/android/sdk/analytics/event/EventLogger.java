package com.ss.android.sdk.analytics.event;

import android.content.Context;

import com.ss.android.common.util.Logger;

import org.json.JSONObject;

/**
 * The SDK's event API: a category, a tag, an optional label, two values and extra JSON. No
 * analytics service is reached from here (a plain stand-in): each event is written to the log.
 */
public class EventLogger {

    static final String TAG = "EventLogger";

    /**
     * An event with no values logs 0 for both, with no label and no extra.
     */
    public static void onEvent(Context context, String category, String tag) {
        onEvent(context, category, tag, null, 0, 0, null);
    }

    public static void onEvent(Context context, String category, String tag, long value, long extValue) {
        onEvent(context, category, tag, null, value, extValue, null);
    }

    public static void onEvent(Context context, String category, String tag, long value, long extValue,
                               JSONObject extra) {
        onEvent(context, category, tag, null, value, extValue, extra);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject extra) {
        // The line reads category/tag[/label] value extValue [extra], e.g. "feed/click 3 0". The
        // context is not used.
        Logger.i(TAG, category + "/" + tag + (label != null ? "/" + label : "") + " " + value + " " + extValue
                + (extra != null ? " " + extra : ""));
    }
}
