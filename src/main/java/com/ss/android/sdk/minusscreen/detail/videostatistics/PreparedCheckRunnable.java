package com.ss.android.sdk.minusscreen.detail.videostatistics;

/** A second after the player is prepared, the progress is checked to have started. */
class PreparedCheckRunnable implements Runnable {
    final VideoController controller;

    PreparedCheckRunnable(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Only forwards; the controller decides what counts as started.
        controller.onPreparedCheck();
    }
}
