package com.ss.android.sdk.article.base.app.comment;

/**
 * The comments held for one article: the friend, hot and normal lists, whether a section page is
 * loading (0 friend, 1 hot), the comment count (-1 while unknown) and when they were loaded.
 */
public class CommentData {
    public final long groupId;
    public final CommentList friendList = new CommentList();
    public final CommentList hotList = new CommentList();
    public final CommentList normalList = new CommentList();
    public final boolean[] sectionLoading = new boolean[2];
    public int commentCount = -1;
    public long loadTime;
    public boolean commentBanned;

    public CommentData(long groupId) {
        this.groupId = groupId;
    }
}
