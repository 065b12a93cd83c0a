package com.ss.android.sdk.article.base.app.comment;

/**
 * The comments held for one article: the friend, hot and normal lists, whether a section page is
 * loading (0 friend, 1 hot, 2 normal), the comment count (-1 while unknown) and when they were loaded.
 */
public class CommentData {
    public final long groupId;
    public final CommentList friendList = new CommentList();
    public final CommentList hotList = new CommentList();
    public final CommentList normalList = new CommentList();
    public final boolean[] sectionLoading = new boolean[3];
    /**
     * Stays -1 until a count is known, so 0 means a known empty list.
     */
    public int commentCount = -1;
    public long loadTime;
    public boolean commentBanned;
    /** Only the hot comments were loaded; the rest come when the user asks for them. */
    public boolean isHotOnly;

    public CommentData(long groupId) {
        this.groupId = groupId;
    }
}
