/*
 * WebView that passes each scroll change to one ScrollListener, together with whether the
 * content's end is reached. DetailScrollView uses that flag to bring up the comment list.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The article's web view: it reports its scrolls, and whether they reached the article's end. */
public class ScrollWebView extends WebView {
    private ScrollListener<ScrollWebView> scrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener<ScrollWebView> listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Content height is in CSS pixels, so it is scaled by the density. For example, height
            // 1000 at density 2 gives 2000 px, and an 800 px tall view reaches the end at t 1200.
            boolean atEnd = t + getHeight() >= (int) (getContentHeight() * getResources().getDisplayMetrics().density);
            scrollListener.onScrolled(this, l, atEnd, t, oldt);
        }
    }
}
