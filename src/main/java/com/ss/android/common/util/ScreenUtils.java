/*
 * Turns an activity's full-screen window flag on or off; a null activity is ignored.
 */
package com.ss.android.common.util;

import android.app.Activity;
import android.view.WindowManager;

/** Window-level screen settings. */
public class ScreenUtils {

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            // Adding or clearing the flag affects only this activity's window.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
