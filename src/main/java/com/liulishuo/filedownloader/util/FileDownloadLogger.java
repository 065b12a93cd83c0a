/*
 * Thin wrapper over android.util.Log for the downloader that tags each message with the caller's
 * class name and formats it with String.format. All public methods funnel into one printLog, which
 * applies the level rule.
 */
package com.liulishuo.filedownloader.util;

import android.util.Log;

public class FileDownloadLogger {
    public static boolean debugEnabled = false;

    /**
     * The throwable's stack trace goes to standard error through printStackTrace, not into the Log
     * entry.
     */
    public static void error(Object context, Throwable t, String msg, Object... args) {
        printLog(Log.ERROR, context, t, msg, args);
    }

    public static void error(Object context, String msg, Object... args) {
        printLog(Log.ERROR, context, msg, args);
    }

    public static void debug(Object context, String msg, Object... args) {
        printLog(Log.DEBUG, context, msg, args);
    }

    public static void warn(Object context, String msg, Object... args) {
        printLog(Log.WARN, context, msg, args);
    }

    public static void verbose(Object context, String msg, Object... args) {
        printLog(Log.VERBOSE, context, msg, args);
    }


    private static void printLog(int priority, Object context, String msg, Object... args) {
        printLog(priority, context, null, msg, args);
    }

    private static void printLog(int priority, Object context, Throwable t, String msg, Object... args) {
        // Warnings and errors are always logged; lower levels only when debugging is enabled.
        if (priority >= Log.WARN || debugEnabled) {
            // Formatting happens only after the level check passes, so suppressed debug and
            // verbose calls never run String.format.
            Log.println(priority, getLogTag(context), String.format(msg, args));
            if (t != null) {
                t.printStackTrace();
            }
        }
    }

    private static String getLogTag(Object context) {
        // A Class argument is used directly and anything else by its runtime class, so passing
        // FileDownloadLogger.class or an instance of it both give the tag
        // "FileDownloader.FileDownloadLogger".
        return "FileDownloader." +
                ((context instanceof Class) ? ((Class<?>) context).getSimpleName() : context.getClass().getSimpleName());
    }
}
