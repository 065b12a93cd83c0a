package com.ss.android.sdk.minusscreen.detail.videostatistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A video playing when the device leaves Wi-Fi for a mobile network is paused and the user asked. */
class NetworkChangeReceiver extends BroadcastReceiver {
    final VideoController controller;

    NetworkChangeReceiver(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's intent is not read; only the context goes to the controller.
        controller.onNetworkChanged(context);
    }
}
