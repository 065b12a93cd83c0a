package com.ss.android.sdk.minusscreen.detail.videostatistics;

import com.ss.android.common.util.StringUtils;

/** Small sums and conversions of the video player. */
public class VideoUtils {

    /** position as a percentage of duration (0 to 100); 0 for an unknown duration. */
    public static int getPercent(int position, int duration) {
        if (duration <= 0) {
            return 0;
        }
        // The multiplication is done in long, because 30,000,000 ms times 100 overflows an int.
        // 45000 of 180000 gives 25; positions past the end clamp to 100.
        return Math.max(0, Math.min(100, (int) (position * 100L / duration)));
    }

    /** A stream URL as the server sends it: plain, or Base64 of the URL. */
    public static String parseUrl(String url) {
        // The prefix also lets https through. Anything else is taken as Base64, and input that
        // fails to decode comes back unchanged.
        if (StringUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        try {
            return new String(android.util.Base64.decode(url, android.util.Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }
}
