/*
 * ListView that passes each scroll change to one ScrollListener, together with whether the list
 * sits at its top. DetailScrollView uses that flag to switch back to the article.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The comment list under the article: it reports its scrolls, and whether they reached its top. */
public class MyListViewV9 extends ListView {
    private ScrollListener<MyListViewV9> scrollListener;

    public MyListViewV9(Context context) {
        super(context);
    }

    public MyListViewV9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener<MyListViewV9> listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // At top means the first item is showing and its top edge is not above the list's top.
            // An empty list counts as at top.
            boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
            scrollListener.onScrolled(this, l, atTop, t, oldt);
        }
    }
}
