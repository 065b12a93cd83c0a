/*
 * Relays every scroll report from the ScrollWebView unchanged to DetailScrollView.onChildScrolled,
 * so that view can coordinate its scrolling children.
 */
package com.ss.android.sdk.minusscreen.detail.article;

class WebViewScrollForwarder implements ScrollListener<ScrollWebView> {
    WebViewScrollForwarder(DetailScrollView v) {
        scrollView = v;
    }

    @Override
    public void onScrolled(
      ScrollWebView scrollWebView,
      int a,
      boolean b,
      int c,
      int d
    ) {
        scrollView.onChildScrolled(scrollWebView, a, b, c, d);
    }

    final DetailScrollView scrollView;
}
