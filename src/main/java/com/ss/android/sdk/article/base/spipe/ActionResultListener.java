package com.ss.android.sdk.article.base.spipe;

/** Hears the result of sharing to a platform, with the text id of its message. */
public interface ActionResultListener {
    /**
     * platform is the one shared to, and textId is the string id of the message.
     */
    void onActionResult(boolean success, int textId, String platform);
}
