package com.ss.android.sdk.minusscreen.common.app;

import com.ss.android.sdk.minusscreen.common.feed.TabItem;

/** A screen of tabs: whether a tab's page is the one in front. */
public interface TabSwitcher {
    boolean isCurrentTab(TabItem tab);
}
