package com.ss.android.sdk.article.base.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * When the download confirmation closes, a browser that was opened just for the download (and
 * went nowhere else) closes too.
 */
class BrowserDownloadDialogListener implements DownloadDialogListener {
    final BrowserFragment fragment;
    /**
     * The activity is held weakly, so a pending dialog does not keep a closed screen alive.
     */
    final WeakReference<Activity> activityRef;

    BrowserDownloadDialogListener(BrowserFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onDialogDismissed() {
        Activity activity = activityRef.get();
        // The screen closes only when it was meant to close on exit, its page never moved on, and
        // it is not already finishing.
        if (activity != null && fragment.finishOnExit && !fragment.historyUpdated && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
