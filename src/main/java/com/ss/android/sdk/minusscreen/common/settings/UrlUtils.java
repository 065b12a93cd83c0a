package com.ss.android.sdk.minusscreen.common.settings;

import com.ss.android.common.util.StringUtils;

/** URL helpers of the feed's pages. */
public class UrlUtils {

    /** The URL with "tt_daymode" (1 day, 0 night) in its fragment, so the page takes the app's theme. */
    public static String appendNightMode(String url, boolean nightMode) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        String param = "tt_daymode=" + (nightMode ? 0 : 1);
        // An existing fragment is joined with "&": "a#b" becomes "a#b&tt_daymode=1", and "a"
        // becomes "a#tt_daymode=1".
        return url + (url.indexOf('#') < 0 ? "#" : "&") + param;
    }
}
