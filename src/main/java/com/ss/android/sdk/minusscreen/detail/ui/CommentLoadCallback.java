/*
 * Loads one page of comments described by a CommentRequest and reports back whether the load
 * succeeded.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.sdk.article.base.app.comment.CommentLoadTask;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.common.loader.AsyncLoader;

/** Loads a page of an article's comments. */
class CommentLoadCallback implements AsyncLoader.LoaderCallback<Long, CommentRequest, Void, Void, Boolean> {
    final DetailActivity activity;

    CommentLoadCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(Long groupId, CommentRequest request, Void unused) {
        // Uses the activity's application context, not the activity itself; the group id key plays
        // no part in the load.
        return CommentLoadTask.load(activity.appContext, request);
    }


    @Override
    public void onLoaded(Long groupId, CommentRequest request, Void unused, Void target, Boolean valid) {
        // A null result counts as a failed load, so onCommentLoaded always gets a plain true or
        // false.
        activity.onCommentLoaded(request, valid != null && valid);
    }
}
