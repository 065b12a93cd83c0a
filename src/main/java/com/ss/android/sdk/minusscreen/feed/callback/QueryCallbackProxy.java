package com.ss.android.sdk.minusscreen.feed.callback;

import com.ss.android.sdk.minusscreen.common.article.query.ArticleQuery;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQueryCallback;

import java.lang.ref.WeakReference;

/** Hands a query's end on to a page that is still there; a running query does not keep it alive. */
public class QueryCallbackProxy implements ArticleQueryCallback {
    /**
     * Weak, so the caller must hold the target elsewhere, or it may be collected before the query
     * ends.
     */
    private final WeakReference<ArticleQueryCallback> mTarget;

    public QueryCallbackProxy(ArticleQueryCallback target) {
        mTarget = new WeakReference<ArticleQueryCallback>(target);
    }

    @Override
    public void onQueryFinished(boolean success, ArticleQuery query) {
        ArticleQueryCallback target = mTarget.get();
        // If the page is gone, the result is dropped silently.
        if (target != null) {
            target.onQueryFinished(success, query);
        }
    }
}
