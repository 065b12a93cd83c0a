package com.ss.android.sdk.minusscreen.common.model;

import com.ss.android.common.util.StringUtils;

/** A cell that opens a web page (cell type 16); callType 1 is a phone-call card. */
public class WebCard {
    public long id;
    public int callType;
    public String url;
    public String title;

    public boolean isValid() {
        // Needs a positive id and a non-empty URL; callType plays no part.
        return id > 0 && !StringUtils.isEmpty(url);
    }
}
