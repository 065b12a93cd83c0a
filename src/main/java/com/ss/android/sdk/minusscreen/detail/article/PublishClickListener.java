/*
 * Sends clicks on the publish button, where ArticleCommentDialog.onCreate attaches it, to the
 * dialog's onPublish checks.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class PublishClickListener implements View.OnClickListener {

	final ArticleCommentDialog dialog;

	PublishClickListener(ArticleCommentDialog articlecommentdialog) {
		dialog = articlecommentdialog;
	}

	@Override
	public void onClick(View view) {
		dialog.onPublish();
	}
}
