/*
 * Handles the dialog button that passes false to the controller's onMobilePlayConfirmed. It is the
 * counterpart of MobilePlayClickListener, which passes true.
 */
package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.content.DialogInterface;

/** Leaves the video unplayed over the mobile network. */
class MobileStopClickListener implements DialogInterface.OnClickListener {
    final VideoController controller;

    MobileStopClickListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.onMobilePlayConfirmed(false);
    }
}
