/*
 * Fetches an article's body from the server through DetailActivity and hands the result back to
 * it.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.common.loader.AsyncLoader;

/** Fetches an article's body from the server when the cache has none. */
class ArticleLoadCallback implements AsyncLoader.LoaderCallback<String, ArticleItem, SpipeItem, Void, ArticleDetail> {
    final DetailActivity activity;

    ArticleLoadCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArticleDetail doInBackground(String key, ArticleItem article, SpipeItem item) {
        // Only the SpipeItem is used to fetch; the key and the article are passed through to
        // onLoaded.
        return activity.fetchArticleDetail(item, true);
    }


    @Override
    public void onLoaded(String key, ArticleItem article, SpipeItem item, Void target, ArticleDetail detail) {
        // The item is not passed on here. The key lets onArticleRefresh tell which article the
        // fetched detail belongs to.
        activity.onArticleRefresh(key, article, detail);
    }
}
