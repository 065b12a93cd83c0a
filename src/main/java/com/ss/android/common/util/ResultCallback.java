package com.ss.android.common.util;

/** Hears the progress (0..100) of the work done for a key. */
public interface ResultCallback<T> {
    /**
     * progress is a percent, and key names the work it belongs to.
     */
    void onResult(int progress, T key);
}
