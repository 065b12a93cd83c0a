package com.ss.android.sdk.analytics.event;

import android.content.Context;
import android.provider.Settings;

import com.ss.android.common.util.Logger;

import java.util.Map;

/**
 * The user side of the SDK's statistics: who the user is (user id, browser user agent, device)
 * and events about them. No statistics server is reached (a plain stand-in): events are logged.
 */
public class UserStats {

    private static long sUserId;
    private static String sUserAgent;
    private static String sDeviceId;

    public static void setUserId(long userId) {
        sUserId = userId;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    /** The device's Android id, once a context has been seen; "" before. */
    public static String getDeviceId() {
        return sDeviceId != null ? sDeviceId : "";
    }

    public static void reportEvent(Context context, String name, Map<String, String> params) {
        // The id is read only once, on the first report that has a context. getDeviceId gives ""
        // until then.
        if (context != null && sDeviceId == null) {
            sDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Logs the user id last set, or 0 if none was set. The user agent is kept but not logged.
        Logger.i(EventLogger.TAG, "user " + sUserId + " " + name + " " + params);
    }
}
