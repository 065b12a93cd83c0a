package com.ss.android.sdk.minusscreen.common.article.query;

/** Hears, on the main thread, how a query of a category's articles ended. */
public interface ArticleQueryCallback {
    /**
     * When success is false, the query's errorCode and errorExtra say why.
     */
    void onQueryFinished(boolean success, ArticleQuery query);
}
