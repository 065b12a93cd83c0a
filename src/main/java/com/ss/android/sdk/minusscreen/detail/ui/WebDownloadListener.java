package com.ss.android.sdk.minusscreen.detail.ui;

import android.webkit.DownloadListener;

/** A download the page starts goes to the SDK's download handling. */
class WebDownloadListener implements DownloadListener {
    final DetailActivity activity;

    WebDownloadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // All five values go on as given; nothing is started or checked here.
        activity.handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
