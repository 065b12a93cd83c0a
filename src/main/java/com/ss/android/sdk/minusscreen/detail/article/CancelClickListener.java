/*
 * Handles the decline button of the interactive prompt by dismissing it, so the interactive
 * setting and the comment text stay unchanged.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ArticleCommentDialog dialog;

    CancelClickListener(ArticleCommentDialog articlecommentdialog) {
        dialog = articlecommentdialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
