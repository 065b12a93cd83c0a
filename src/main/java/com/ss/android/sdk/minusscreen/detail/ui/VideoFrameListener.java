package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

/** Leaves the page's full-screen video when the user asks to. */
class VideoFrameListener implements FullscreenVideoFrame.Listener {
    final DetailActivity activity;

    VideoFrameListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        // The frame only reports the request; leaving full screen is done by the activity.
        activity.hideCustomView();
    }
}
