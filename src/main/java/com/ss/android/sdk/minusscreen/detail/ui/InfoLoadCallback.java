/*
 * Fetches an article's info through DetailActivity and returns it to the activity with the
 * article.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;
import com.ss.android.common.loader.AsyncLoader;

/** Fetches an article's live counts, links and related items for its page. */
class InfoLoadCallback implements AsyncLoader.LoaderCallback<String, ArticleItem, String, Void, ArticleInfo> {
    final DetailActivity activity;

    InfoLoadCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArticleInfo doInBackground(String key, ArticleItem article, String category) {
        // The key, the article and the category are all passed to the fetch.
        return activity.loadArticleStats(key, article, category);
    }


    @Override
    public void onLoaded(String key, ArticleItem article, String category, Void target, ArticleInfo info) {
        // The key and category are dropped, and only the info and the article go back.
        activity.onArticleInfoLoaded(info, article);
    }
}
