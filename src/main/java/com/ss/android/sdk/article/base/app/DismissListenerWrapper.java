/*
 * Adapts Android's dialog dismiss callback to DownloadDialogListener, so the browser can react
 * whenever its download confirmation closes, whatever closed it.
 */
package com.ss.android.sdk.article.base.app;

import android.content.DialogInterface;

/** Passes a dialog's dismissal on to a DownloadDialogListener. */
class DismissListenerWrapper implements DialogInterface.OnDismissListener {
    final DownloadDialogListener listener;

    DismissListenerWrapper(DownloadDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
