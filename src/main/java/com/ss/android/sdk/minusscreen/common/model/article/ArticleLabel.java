package com.ss.android.sdk.minusscreen.common.model.article;

/** A tag of an article: its name, and the keyword a tap on it searches. */
public class ArticleLabel {
    public String name;
    /**
     * Null until set; nothing here falls back to name.
     */
    public String keyword;
}
