package com.ss.android.common.util;

import android.content.Context;
import android.graphics.Point;

/** The screen's size and kind, and counts written as the feed shows them. */
public class DisplayUtils {

    public static void getScreenSize(Context context, Point size) {
        size.set(UIUtils.getScreenWidth(context), UIUtils.getScreenHeight(context));
    }

    /** A large screen, as the host's resources say (jrtt_is_large_screen). */
    public static boolean isTablet(Context context) {
        int id = ResourceHelper.getInstance().getIdentifier("bool", "jrtt_is_large_screen");
        return id != 0 && context.getResources().getBoolean(id);
    }

    /** A count as the feed shows it: 9999 as is, 12345 as "1.2万", 100000000 as "1.0亿". */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        if (count < 100000000) {
            return String.format(java.util.Locale.US, "%.1f万", count / 10000.0);
        }
        return String.format(java.util.Locale.US, "%.1f亿", count / 100000000.0);
    }
}
