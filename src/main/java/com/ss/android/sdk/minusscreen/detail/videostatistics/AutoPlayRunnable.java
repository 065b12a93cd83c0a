package com.ss.android.sdk.minusscreen.detail.videostatistics;

/** After the prepare timeout, a video still not prepared is tried again. */
class AutoPlayRunnable implements Runnable {
    final VideoController controller;

    AutoPlayRunnable(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Only forwards. Whether to try again is the controller's call.
        controller.onPrepareTimeout();
    }
}
