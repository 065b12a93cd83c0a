/*
 * Callback through which a scrolling view of type T reports a scroll with its offsets and whether
 * it sits at the top.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

public interface ScrollListener<T extends View> {
    public void onScrolled(T view, int l, boolean atTop, int t, int oldT);
}
