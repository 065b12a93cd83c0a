package com.ss.android.common.util;

/** The cache key of an image URI: the MD5 of the URI. */
public class KeyUtils {

    public static String computeKey(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return null;
        }
        return Md5Utils.md5Hex(uri);
    }
}
