package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.sdk.minusscreen.detail.videostatistics.VideoController;

/** Hears the video player close: tells the page its video is no longer played. */
class VideoCloseListener implements VideoController.CloseListener {
    final DetailActivity activity;

    VideoCloseListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(boolean byUser) {
        // Called however the player closed; byUser is not looked at.
        activity.closeVideoNotice();
    }
}
