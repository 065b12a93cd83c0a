package com.ss.android.sdk.minusscreen.common.article.query;

/** The tip shown on a category (such as "10 new articles"), fetched for a version of its state. */
public class CategoryTip {
    public final String key;
    public final long version;
    public final String city;
    /**
     * Set by fetchCategoryTip; content and extra are filled only when it is true.
     */
    public boolean success;
    public String content;
    public String extra;

    public CategoryTip(String key, long version, String city) {
        this.key = key;
        this.version = version;
        this.city = city;
    }
}
