/*
 * Answers package-manager questions for the SDK: whether a package is installed, whether any
 * activity matches an intent, what launches a package, and which authority a provider class is
 * registered under. Each call goes straight to the context's PackageManager. All but
 * getLaunchIntent turn a null input or a lookup failure into false or null.
 */
package com.ss.android.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/** Package and intent checks. */
public class IntentUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when some activity can handle the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /** The authority under which the manifest registers a provider class; null when it does not. */
    public static String getProviderAuthority(Context context, String className) {
        try {
            ProviderInfo info = context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, className), 0);
            return info.authority;
        } catch (Exception e) {
            return null;
        }
    }
}
