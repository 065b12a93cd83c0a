package com.ss.android.sdk.core.ui;

/** A page (fragment or view) that hosts web content; active while the user sees it. */
public interface PageHost {
    /**
     * False while the user does not see the page.
     */
    boolean isActive();
}
