package com.ss.android.sdk.minusscreen.common.model.entity;

/** A user named in a text (a comment's author): whom a click on the name opens. */
public class UserInfo {
    /**
     * The id that a click on the name opens; name is only the text shown.
     */
    public long userId;
    public String name;
}
