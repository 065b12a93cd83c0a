package com.ss.android.sdk.minusscreen.detail.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The article page's layout: the article's web view, and under it the list with the info
 * headers and the comments. The page shows the article first; showCommentList() brings the
 * comment list up in its place and showArticle() goes back. Scrolls of either child are reported
 * to the listener, and a scroll counts as stopped once scrollY holds still for scrollCheckDelay.
 */
public class DetailScrollView extends LinearLayout {

    /** Hears the page scroll. */
    public interface OnChangedListener {
        void onScrollChanged(int scrollY);
    }

    /** Hears a scroll come to rest. */
    public interface ScrollStateListener {
        void onScrollStopped();
    }

    WebView webView;
    ListView listView;
    View header;
    View footer;
    OnChangedListener changedListener;
    ScrollStateListener scrollStateListener;
    boolean scrolling;
    int lastScrollY;
    /**
     * In ms. A scroll counts as stopped after this long with no new report.
     */
    final int scrollCheckDelay = 100;
    final Runnable scrollCheckRunnable = new ScrollSettleRunnable(this);
    final Runnable topCheckRunnable = new TopScrollRunnable(this);
    boolean atTop = true;
    boolean disableInfoLayer;
    boolean disableScrollOver;
    boolean showBottomViewOnFirstLayout;
    boolean laidOut;
    /** The scroll last told to the listener. */
    int notifiedScrollY = -1;

    public DetailScrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ScrollWebView) {
                // Only a ScrollWebView becomes the article. With a plain WebView child, webView
                // stays null and getCommentTop gives 0.
                webView = (WebView) child;
                ((ScrollWebView) child).setScrollListener(new WebViewScrollForwarder(this));
            } else if (child instanceof ListView) {
                // Any ListView is taken, but only MyListViewV9 reports its scrolls. A plain list
                // never brings the article back.
                listView = (ListView) child;
                if (child instanceof MyListViewV9) {
                    ((MyListViewV9) child).setScrollListener(new ListViewScrollForwarder(this));
                }
            }
        }
        // Starts on the article and hides the list, whatever visibility the layout gave them.
        showArticle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only on the first layout. Later layouts do not reopen the comments after the user
        // went back to the article.
        if (!laidOut) {
            laidOut = true;
            if (showBottomViewOnFirstLayout) {
                showCommentList();
            }
        }
    }

    /** The info header above the comments and the status footer under them. */
    public void setHeaderAndFooter(View header, View footer) {
        this.header = header;
        this.footer = footer;
    }

    /** Without the info layer, the info header is left out of the comment list. */
    public void setDisableInfoLayer(boolean disable) {
        disableInfoLayer = disable;
        if (header != null) {
            header.setVisibility(disable ? View.GONE : View.VISIBLE);
        }
    }

    public void setMyOnChangedListener(OnChangedListener listener) {
        changedListener = listener;
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    /** Opens the page on its comments once it is first laid out. */
    public void setShowBottomViewOnFirstLayout(boolean show) {
        showBottomViewOnFirstLayout = show;
        // The first layout has already passed, so onLayout will not switch the view; the switch
        // happens here instead.
        if (show && laidOut) {
            showCommentList();
        }
    }

    /** While set, a scroll past the end of the article does not bring up the comments. */
    public void setDisableScrollOver(boolean disable) {
        disableScrollOver = disable;
    }

    /** Brings the comment list up in place of the article. */
    public void showCommentList() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        notifyChanged();
    }

    /** Shows the article again. */
    public void showArticle() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        notifyChanged();
    }

    public boolean isScrolledToComments() {
        return listView != null && listView.getVisibility() == View.VISIBLE;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /** How far the page is scrolled: in the article, or in the comments after the article. */
    public int getPageScrollY() {
        if (isScrolledToComments()) {
            // For example, content 1000 at density 2 puts the comments at 2000. With the first row
            // 150 px above the list's top, the result is 2150.
            return getCommentTop() + (listView.getChildCount() > 0 ? -listView.getChildAt(0).getTop() : 0);
        }
        return webView != null ? webView.getScrollY() : 0;
    }

    /** Where the comments start on the scroll axis: after the whole article. */
    public int getCommentTop() {
        // The content height is unscaled, so it is multiplied by the density to get pixels. For
        // example, 1000 at 2.0 gives 2000.
        return webView != null ? (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density) : 0;
    }

    /** A child scrolled: at the end of the article the comments come up, unless turned off. */
    void onChildScrolled(View child, int l, boolean atEnd, int t, int oldT) {
        // a list reports a scroll of 0 at each of its layouts: when the page did not move, nothing is told
        if (t == oldT && getPageScrollY() == notifiedScrollY) {
            return;
        }
        scrolling = true;
        // Each report pushes the stop check back, so scrollCheckRunnable runs only after
        // scrollCheckDelay passes with no scroll.
        removeCallbacks(scrollCheckRunnable);
        postDelayed(scrollCheckRunnable, scrollCheckDelay);
        // Only a downward scroll that reaches the article's end switches to the comments. An
        // upward scroll at the end stays in the article.
        if (child == webView && atEnd && !disableScrollOver && t > oldT) {
            showCommentList();
        } else if (child == listView && atEnd && t < oldT && t <= 0) {
            showArticle();
        }
        // This is read after any switch above, so the top state describes the view now shown.
        updateTopState(getPageScrollY() == 0);
        if (getPageScrollY() == 0) {
            // At the top, a second check is posted after scrollCheckDelay.
            postDelayed(topCheckRunnable, scrollCheckDelay);
        }
        notifyChanged();
    }

    void updateTopState(boolean top) {
        atTop = top;
    }

    private void notifyChanged() {
        // Recorded before the listener runs, because onChildScrolled compares against this value
        // to drop repeated reports.
        notifiedScrollY = getPageScrollY();
        if (changedListener != null) {
            changedListener.onScrollChanged(getPageScrollY());
        }
    }
}
