package com.ss.android.sdk.core.app;

/** A host screen that keeps its own statistics of the feed: it hears each category event. */
public interface StatsHost {
    /**
     * Gets the list type, the category and the event name of each event.
     */
    void onStatsEvent(int listType, String category, String event);
}
