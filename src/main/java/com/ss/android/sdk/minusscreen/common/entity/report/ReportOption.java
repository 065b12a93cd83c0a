package com.ss.android.sdk.minusscreen.common.entity.report;

import com.ss.android.common.util.StringUtils;

/** A reason a user can give when reporting an article, essay or comment. */
public class ReportOption {
    public int type;
    public String text;

    public boolean isValid() {
        // A type of 0 or less, or no text, is not offered.
        return type > 0 && !StringUtils.isEmpty(text);
    }
}
