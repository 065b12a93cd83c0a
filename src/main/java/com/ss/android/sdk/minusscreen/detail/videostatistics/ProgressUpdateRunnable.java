package com.ss.android.sdk.minusscreen.detail.videostatistics;

/** Reports the play position every interval while the video plays. */
class ProgressUpdateRunnable implements Runnable {
    final VideoController controller;

    ProgressUpdateRunnable(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Runs once per post; whoever posts it sets the interval.
        controller.onProgressTick();
    }
}
