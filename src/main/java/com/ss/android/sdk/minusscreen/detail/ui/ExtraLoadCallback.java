/*
 * Fetches a fresher body of the article from the network and hands it to the activity to rebind.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.common.loader.AsyncLoader;

/** Fetches a fresher body of the article shown once its cached one has expired. */
class ExtraLoadCallback implements AsyncLoader.LoaderCallback<String, ArticleItem, String, Void, ArticleDetail> {
    final DetailActivity activity;

    ExtraLoadCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArticleDetail doInBackground(String key, ArticleItem article, String cacheToken) {
        // The cache token is not used. The category is read from the activity at the moment the
        // background work runs.
        return activity.fetchDetailFromNetwork(article, activity.category);
    }


    @Override
    public void onLoaded(String key, ArticleItem article, String cacheToken, Void target, ArticleDetail detail) {
        // The detail goes to rebindRefreshedContent along with the article it was fetched for.
        activity.rebindRefreshedContent(article, detail);
    }
}
