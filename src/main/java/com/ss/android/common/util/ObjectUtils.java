/*
 * Compares objects that may be null, and parses numbers falling back to a default value instead of
 * throwing.
 */
package com.ss.android.common.util;

/** Null-safe comparison and lenient number parsing. */
public class ObjectUtils {

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static long parseLong(String s, long defValue) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; text like 4x, or a value out of
            // range, gives defValue.
            return s == null ? defValue : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int parseInt(String s, int defValue) {
        try {
            return s == null ? defValue : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
