package com.ss.android.sdk.article.base.app;

import android.webkit.DownloadListener;

/** A download started from a browser page goes through the browser's confirmation. */
class BrowserDownloadListener implements DownloadListener {
    final BrowserFragment fragment;

    BrowserDownloadListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // All of the WebView's download parameters are passed on unchanged; the fragment decides
        // what to do.
        fragment.handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
