package com.ss.android.sdk.minusscreen.detail.videostatistics;

/** Hears the video player going full screen and back. */
public interface FullscreenListener {
    /**
     * true on entering full screen, false on leaving it.
     */
    void onFullscreenChanged(boolean fullscreen);
}
