package com.ss.android.sdk.article.base.activity;

import android.content.pm.ActivityInfo;

/** A screen that shows web pages: while a page's video is full screen it may turn with the device. */
public class AbsBrowserActivity extends SSActivity {

    public void enterFullscreen() {
        // Sensor orientation lets the full-screen video turn with the device.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void exitFullscreen() {
        // Hands the orientation choice back to the system's default.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
