package com.daltavio.cn.ZhongyuYun.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows a dialog only while its screen is alive.
 */
public class DialogUtils {

    /**
     * Does nothing when either argument is null, the activity is finishing, or the dialog already
     * shows.
     */
    public static void showDialog(Dialog dialog, Activity activity) {
        if (dialog != null && activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
