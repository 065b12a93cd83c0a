/*
 * Fetches a web article's page over HTTP and hands the response, or null, to the activity.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.Logger;
import com.ss.android.sdk.article.base.model.HttpResponse;
import com.ss.android.sdk.article.base.util.AppUtil;

/** Fetches a web article's page ahead of the web view, so the web view can be served from it. */
class DetailLoadCallback implements AsyncLoader.LoaderCallback<String, Long, Void, Void, HttpResponse> {
    final DetailActivity activity;

    DetailLoadCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public HttpResponse doInBackground(String url, Long groupId, Void unused) {
        try {
            // Any Throwable from the request is caught, including errors.
            return AppUtil.requestUrl(url, -1, null);
        } catch (Throwable t) {
            Logger.w("DetailActivity", "fetch page exception: " + t);
            // A null response still reaches onLoaded, so the activity must handle a failed fetch.
            return null;
        }
    }

    @Override
    public void onLoaded(String url, Long groupId, Void unused, Void target, HttpResponse response) {
        // A missing group id is passed on as 0, so the activity never receives null.
        activity.onWapContentLoaded(url, groupId != null ? groupId : 0L, response);
    }
}
