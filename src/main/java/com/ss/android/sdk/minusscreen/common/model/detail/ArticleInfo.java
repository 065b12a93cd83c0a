package com.ss.android.sdk.minusscreen.common.model.detail;

/** The live counters and links of an article, fetched for its detail page. */
public class ArticleInfo {
    public long groupId;
    public long mItemId;
    public boolean userDigg;
    public boolean userBury;
    public int diggCount = -1;
    public int buryCount = -1;
    public String mShareUrl;
    public String mDisplayUrl;
    public String mDisplayTitle;
}
