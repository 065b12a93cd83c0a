package com.ss.android.sdk.article.base.model;

import com.ss.android.sdk.article.base.spipe.SpipeData;

/** A comment: its ids, text, author and digg / bury state. */
public class UrlItem {
    public long id;
    public long groupId;
    public String key;
    public String text;
    public String userName;
    public long userId;
    public String avatarUrl;
    public boolean verified;
    public long createTime;
    public int diggCount;
    public int buryCount;
    public boolean userDigg;
    public boolean userBury;

    /** The text a repost of this comment starts with: "//@author: text". */
    public String buildRepostText(SpipeData spipeData) {
        // A null userName or text shows as "null". For example, "Ann" and "hi" give "//@Ann: hi".
        return "//@" + userName + ": " + text;
    }

    // feed
    /** The author hid the comment from the lists. */
    public boolean hidden;

    // detail page
    public int replyCount;
    /**
     * Final and created with the comment, so it is never null; only its flags change.
     */
    public final UserRelation userRelation = new UserRelation();

    public boolean isValid() {
        // Only the id decides validity; an id of 0 or less is not a real comment.
        return id > 0;
    }

    /** How the comment's author and the user stand: whether one blocks the other. */
    public static class UserRelation {
        public boolean blocking;
        public boolean blocked;

        public boolean isBlocking() {
            return blocking;
        }

        public boolean isBlocked() {
            return blocked;
        }
    }
}
