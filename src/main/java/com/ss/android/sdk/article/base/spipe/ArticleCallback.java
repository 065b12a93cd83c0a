package com.ss.android.sdk.article.base.spipe;

/** The kind of an item: which table holds it and which page shows it. */
public enum ArticleCallback {
    /**
     * These numbers are the stored values: keep each one fixed when adding kinds or reordering
     * them.
     */
    ARTICLE(0), ESSAY(1), IMAGE(2);

    private final int value;

    ArticleCallback(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of a stored value; null for a value that names no type. */
    public static ArticleCallback fromValue(int value) {
        for (ArticleCallback type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
