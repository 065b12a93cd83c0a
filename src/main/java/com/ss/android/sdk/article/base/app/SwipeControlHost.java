package com.ss.android.sdk.article.base.app;

/** A page that can be closed by swiping; the page's script may turn that off. */
public interface SwipeControlHost {
    /**
     * Turns swiping to close off; nothing in this interface turns it back on.
     */
    void disableSwipe();
}
