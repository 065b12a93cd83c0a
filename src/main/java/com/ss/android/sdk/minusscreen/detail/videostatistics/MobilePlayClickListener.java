package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.content.DialogInterface;

/** Plays the video over the mobile network after the user agreed. */
class MobilePlayClickListener implements DialogInterface.OnClickListener {
    final VideoController controller;

    MobilePlayClickListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not read: any button this listener is set on means yes.
        controller.onMobilePlayConfirmed(true);
    }
}
