/*
 * Gates Android log output on one static flag: setDebug sets it, and the four getters all read
 * that same flag. Verbose, debug and info lines are dropped while it is off, which is the default.
 */
package com.ss.android.common.util;

import android.util.Log;

/** The SDK's log: debug and verbose lines are written only in debug mode, warnings and errors always. */
public class Logger {

    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean debug() {
        return sDebug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isDebugEnabled() {
        return sDebug;
    }

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            // String.valueOf logs a null message as the text null.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Not gated by the flag, so warnings and errors are written in release builds too.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
