package com.ss.android.sdk.minusscreen.detail.article;

/**
 * Passes every WebView scroll event unchanged to the DetailScrollView.
 */
class WebViewScrollForwarder implements ScrollListener<MyWebViewV9> {
    WebViewScrollForwarder(DetailScrollView v) {
        scrollView = v;
    }

    @Override
    public void onScrolled(
      MyWebViewV9 myWebViewV9,
      int a,
      boolean b,
      int c,
      int d
    ) {
        scrollView.onChildScrolled(myWebViewV9, a, b, c, d);
    }

    final DetailScrollView scrollView;
}
