package com.ss.android.sdk.article.base.app;

/** The host app's side of the feed: told when a list refreshed and of the events it logs. */
public interface ArticleAppCallback {
    void onFeedRefresh();

    void onEventLogged(String category, String tag, String label, String value, boolean isAdLog);

    /**
     * This tells the host whether push notifications are to be on.
     */
    void setPushEnabled(boolean enabled);
}
