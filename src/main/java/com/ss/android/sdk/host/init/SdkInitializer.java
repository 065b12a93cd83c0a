package com.ss.android.sdk.host.init;

import android.content.Context;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.util.AppUtil;

/** Sets up the SDK's static helpers for the host's context once the settings are loaded. */
public class SdkInitializer {

    public static void init(Context context) {
        // Both helpers are static, so this sets them for the whole process; AppUtil keeps only the
        // application context.
        ResourceHelper.init(context);
        AppUtil.setAppContext(context.getApplicationContext());
    }
}
