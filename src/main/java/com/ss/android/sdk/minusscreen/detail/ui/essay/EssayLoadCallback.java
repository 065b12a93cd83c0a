/*
 * Background loader callback for one essay: doInBackground queries the essay by id with the given
 * ArticleCallback, and onLoaded hands the result, which may be null, to the activity's setEssay.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.Logger;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.detail.comment.EssayImageQuery;

class EssayLoadCallback implements AsyncLoader.LoaderCallback<Long, ArticleCallback, Void, Void, Essay> {

	final EssayDetailActivity activity;

	EssayLoadCallback(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Essay doInBackground(Long id, ArticleCallback callback, Void param) {
		Essay essay = null;
		// Ids of zero or less skip the query, and any throwable is logged instead of thrown, so
		// both cases yield null.
		if (id > 0) {
			try {
				essay = EssayImageQuery.queryEssay(activity.context, id, callback);
			} catch (Throwable t) {
				Logger.w("EssayDetailActivity", "get essay exception: " + t);
			}
		}
		return essay;
	}

	@Override
	public void onLoaded(Long id, ArticleCallback callback, Void param, Void result, Essay articleDetail) {
		activity.setEssay(articleDetail);
	}

}
