package com.ss.android.sdk.article.base.spipe;

/** Hears the account's login state change, with the text id of its message. */
public interface LoginStateListener {
    /**
     * textId is the string id of the message to show.
     */
    void onLoginStateChanged(boolean success, int textId);
}
