package com.ss.android.sdk.article.base.ui.webview;

import android.webkit.WebViewClient;

/** The WebViewClient the SDK's pages build on. */
public class BaseWebViewClient extends WebViewClient {
}
