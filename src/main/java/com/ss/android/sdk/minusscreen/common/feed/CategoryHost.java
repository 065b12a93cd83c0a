package com.ss.android.sdk.minusscreen.common.feed;

/** What hosts the category pages (the multi-category screen): it hears from its pages. */
public interface CategoryHost {
    void register(TabItem tab);

    /** Whether the page is the one the user sees. */
    boolean isPrimary(TabItem tab);

    /** The page started or finished loading. */
    void onTabStateChanged(TabItem tab);

    /** The cells from first to last are in view on the primary page. */
    void onVisibleRange(int first, int last);
}
