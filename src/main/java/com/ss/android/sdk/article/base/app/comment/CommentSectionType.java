package com.ss.android.sdk.article.base.app.comment;

/** How a comment list is laid out: one list, hot plus recent, or friend, hot and recent sections. */
public enum CommentSectionType {
    /**
     * TRIPLE_SECTION puts the friend section ahead of hot and recent.
     */
    NORMAL, DUAL_SECTION, TRIPLE_SECTION
}
