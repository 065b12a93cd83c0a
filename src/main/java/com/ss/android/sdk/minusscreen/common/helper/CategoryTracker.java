package com.ss.android.sdk.minusscreen.common.helper;

import com.ss.android.sdk.core.app.StatsHost;

/** Hands a list's events on to the host screen's statistics, under the list's category. */
public class CategoryTracker {
    private final StatsHost mHost;
    private final int mListType;
    private String mCategory;

    public CategoryTracker(StatsHost host, int listType) {
        mHost = host;
        mListType = listType;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void track(String event) {
        // Without a host, events are dropped.
        if (mHost != null) {
            mHost.onStatsEvent(mListType, mCategory, event);
        }
    }
}
