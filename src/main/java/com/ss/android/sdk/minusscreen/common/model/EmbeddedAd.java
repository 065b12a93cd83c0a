package com.ss.android.sdk.minusscreen.common.model;

import java.util.List;

/** An ad shown as a cell of the feed (cell types 1 and 30): what it opens and how it is reported. */
public class EmbeddedAd {
    public long id;
    public String reportKey;
    public String logExtra;
    /**
     * Null until filled; nothing here sets it to an empty list.
     */
    public List<String> trackUrls;
    public String openUrl;
    public String webUrl;
    public String title;
    public String source;
    public String extra;
}
