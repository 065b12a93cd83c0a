package com.ss.android.sdk.article.base.app;

/** Holds the host app's callback of the feed, registered when the feed SDK is built. */
public class ArticleAppRegistry {
    private static volatile ArticleAppCallback sCallback;

    public static void register(ArticleAppCallback callback) {
        // A later call replaces the earlier callback, and null clears it.
        sCallback = callback;
    }

    /** The host's callback, or null when none was given. */
    public static ArticleAppCallback getCallback() {
        return sCallback;
    }
}
