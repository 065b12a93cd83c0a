package com.ss.android.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** String helpers of the SDK. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // Only null and "" count; a string of spaces is not empty.
        return s == null || s.length() == 0;
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** URL-encodes a string as UTF-8; null stays null. */
    public static String encodeUrl(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not reached in
            // practice.
            return s;
        }
    }
}
