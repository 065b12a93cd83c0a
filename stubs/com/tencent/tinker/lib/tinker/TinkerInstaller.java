package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for Tinker's installer (README, "Stand-ins and replacements"): the hot-patch
 * engine, which loads a patch's classes and resources into the app at its next start, is not
 * rebuilt. A patch handed over here is logged and left in place; it is not applied.
 */
public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.i(TAG, "patch received, not applied (no hot-patch engine here): " + patchLocation);
    }
}
