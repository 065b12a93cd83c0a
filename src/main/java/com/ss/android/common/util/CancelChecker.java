package com.ss.android.common.util;

/** A flag shared with running downloads: once cancelled, they stop at the next chunk. */
public class CancelChecker {

    private volatile boolean mCanceled;

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
