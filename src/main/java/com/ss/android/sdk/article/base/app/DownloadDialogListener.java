package com.ss.android.sdk.article.base.app;

/** Hears the download confirmation being closed. */
interface DownloadDialogListener {
    /**
     * This is called once the confirmation is closed, by whatever closed it.
     */
    void onDialogDismissed();
}
