package com.ss.android.sdk.minusscreen.common;

/** What the host hears from every part of the SDK: that the part is ready. */
public interface CommonCallback {
    /**
     * Called when the part is ready for the host to use.
     */
    void onSdkInitialized();
}
