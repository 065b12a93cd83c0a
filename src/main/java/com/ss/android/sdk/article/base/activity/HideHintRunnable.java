/*
 * Dismisses the CommentActivity's hint dialog when run, reading the dialog through the activity's
 * reference at that moment rather than holding it itself.
 */
package com.ss.android.sdk.article.base.activity;

import android.app.Dialog;

/** Closes the comment hint dialog, if it is still open. */
class HideHintRunnable implements Runnable {
    final CommentActivity activity;

    HideHintRunnable(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog dialog = activity.mHintDialogRef != null ? activity.mHintDialogRef.get() : null;
        // Nothing is done when the reference is empty, the dialog is already closed, or the
        // activity is finishing.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
