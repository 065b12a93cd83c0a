package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.text.format.DateUtils;

/** Times as a reader sees them: relative to now ("5 minutes ago"), in the device's language. */
public class TimeFormatter {
    final Context context;

    public TimeFormatter(Context context) {
        this.context = context;
    }

    public String format(long millis) {
        // Minutes are the finest unit shown, and a time after now reads as "in ..." rather than
        // "... ago".
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
