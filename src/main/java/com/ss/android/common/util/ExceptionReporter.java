package com.ss.android.common.util;

/** Where the SDK reports exceptions it survived; no crash service is reached (a plain stand-in), they are logged. */
public class ExceptionReporter {

    public static void report(Throwable t, String message, String tag) {
        Logger.w(tag, message + ": " + t);
    }
}
