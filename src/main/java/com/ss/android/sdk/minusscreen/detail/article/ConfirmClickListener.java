/*
 * Handles the accept button of the interactive prompt: it dismisses the prompt, turns the shared
 * interactive setting on and then publishes.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ArticleCommentDialog dialog;

    ConfirmClickListener(ArticleCommentDialog articlecommentdialog) {
        dialog = articlecommentdialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        dialog.session.setInteractiveEnabled(dialog.activity, Boolean.valueOf(true));
        // The setting is enabled first so that the re-entered onPublish passes its interactive
        // check and goes on to the length check.
        dialog.onPublish();
    }
}
