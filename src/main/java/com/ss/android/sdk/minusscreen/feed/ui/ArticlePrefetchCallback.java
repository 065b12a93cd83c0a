package com.ss.android.sdk.minusscreen.feed.ui;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;

/** Loads an article's body ahead on a loader thread, so it opens at once; the adapter hears the end. */
class ArticlePrefetchCallback implements AsyncLoader.LoaderCallback<String, ArticleItem, Void, Void, Boolean> {
    final ArticleListAdapter adapter;

    ArticlePrefetchCallback(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Boolean doInBackground(String key, ArticleItem article, Void param2) {
        // Runs on the loader thread, so fetchArticleDetail must not touch views.
        return adapter.fetchArticleDetail(article);
    }

    @Override
    public void onLoaded(String key, ArticleItem article, Void param2, Void param3, Boolean result) {
        // A null result counts as a failed fetch.
        adapter.onArticleDetailFetched(article, result != null && result);
    }
}
