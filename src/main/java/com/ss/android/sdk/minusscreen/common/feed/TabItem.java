package com.ss.android.sdk.minusscreen.common.feed;

/** A page of the category pager: the list of one category. */
public interface TabItem {
    String getCategory();

    /** The page became the one the user sees. */
    void onSetAsPrimaryPage();

    void onUnsetPrimaryPage();

    /** The user asked for a refresh: by a click on the current tab (fromTabClick), or a refresh button. */
    void onRefreshTriggered(boolean fromTabClick);
}
