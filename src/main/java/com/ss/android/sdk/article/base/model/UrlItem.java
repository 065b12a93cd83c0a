package com.ss.android.sdk.article.base.model;

/** A comment: its ids, text, author and digg / bury counts. */
public class UrlItem {
    public long id;
    public String key;
    public String text;
    public String userName;
    public long userId;
    public String avatarUrl;
    public long createTime;
    public int diggCount;
    public int buryCount;
    public boolean userDigg;
}
