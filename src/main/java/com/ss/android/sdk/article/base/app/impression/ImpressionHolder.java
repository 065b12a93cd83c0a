package com.ss.android.sdk.article.base.app.impression;

/** A row whose showing on screen is recorded: what it shows (type and key) and since when. */
public class ImpressionHolder {
    public int impressionType;
    public String impressionKey;
    /**
     * The time the current showing began, kept per row so each row's time is counted on its own.
     */
    long shownSince;

    public void setImpression(int type, String key) {
        impressionType = type;
        impressionKey = key;
    }
}
