package com.ss.android.sdk.article.base.model;

/** The server's answer to an invitation sent to a friend: its error code, 0 for none. */
public class InviteResult {
    /**
     * Until it is set, this reads as 0, which means no error.
     */
    public int errorCode;
}
