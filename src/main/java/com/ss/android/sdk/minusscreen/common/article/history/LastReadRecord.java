package com.ss.android.sdk.minusscreen.common.article.history;

/** Where the user stopped reading a category: the key of the cell on top then, and when. */
public class LastReadRecord {
    public final String readKey;
    /**
     * The time as passed to LastReadManager.save.
     */
    public final long readTime;

    public LastReadRecord(String readKey, long readTime) {
        this.readKey = readKey;
        this.readTime = readTime;
    }
}
