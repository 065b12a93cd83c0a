package com.ss.android.common.util;

import android.app.Activity;
import android.view.WindowManager;

/** The screen brightness of a page, as the reading settings set it (0 to 255). */
public class BrightnessHelper {

    /** The page's brightness from 0 to 1; the system's when the page sets none. */
    public static float getBrightness(Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;
        if (value < 0) {
            try {
                value = android.provider.Settings.System.getInt(activity.getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255f;
            } catch (Exception e) {
                value = 0.5f;
            }
        }
        return value;
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
