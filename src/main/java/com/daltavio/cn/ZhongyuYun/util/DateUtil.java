package com.daltavio.cn.ZhongyuYun.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the call history.
 */
public class DateUtil {

    /**
     * True when time ("yyyy-MM-dd HH:mm:ss", or its date alone) falls on today's date.
     */
    public static boolean isToday(String time) {
        // Locale.US keeps the digits ASCII whatever the device language is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Only the text before the first space is compared. A null time gives false.
        return time != null && time.split(" ")[0].equals(today);
    }
}
