package com.ss.android.sdk.article.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.ss.android.common.app.ActivityTracker;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Opens the SDK's screens. As a class it keeps track of the activity on top (from init) and turns
 * the SDK's local links ("sslocal://host?..." and "localsdk://host?...") into intents; as an
 * activity it is the entry of such a link: onCreate reads the link's host and parameters and
 * startAppActivity opens what they name.
 */
public class ActivityLauncher extends Activity {

    /** The scheme this app's link entry (the manifest's launcher activity of the SDK) answers. */
    public static final String LOCAL_SCHEME = "localsdk";

    private static WeakReference<Activity> sTopActivity;
    private static boolean sInited;

    protected Uri uri;
    protected String host;

    /** Starts following the app's activities: the top one, and resume / pause for ActivityTracker. */
    public static synchronized void init(Application app) {
        // Registers the callbacks at most once per process, however many entries call init.
        if (sInited || app == null) {
            return;
        }
        sInited = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A weak reference, so tracking the top activity does not keep it alive after it
                // ends.
                sTopActivity = new WeakReference<Activity>(activity);
                ActivityTracker.dispatchResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityTracker.dispatchPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the top one. An older activity
                // leaving keeps the reference.
                if (sTopActivity != null && sTopActivity.get() == activity) {
                    sTopActivity = null;
                }
            }
        });
    }

    /** The activity last resumed, while it exists; null before any or after it is destroyed. */
    public static Activity getTopActivity() {
        return sTopActivity != null ? sTopActivity.get() : null;
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** Starts an activity, from a non-activity context in a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // A non-activity context needs NEW_TASK, or Android refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.w("ActivityLauncher", "start " + intent + " failed: " + e);
        }
    }

    /**
     * Opens a local link in this app, with data as the intent's "data" extra; a link that one of
     * the excluded classes would handle is not opened. Returns whether a screen was started.
     */
    public static boolean startActivity(Context context, String url, String data, Class<?>[] excluded) {
        Intent intent = resolveLocal(context, url, data);
        // An excluded target counts as not opened, which leaves the caller to handle the link
        // itself.
        if (intent == null || isExcluded(intent.getComponent(), excluded)) {
            return false;
        }
        startActivity(context, intent);
        return true;
    }

    /**
     * Opens scheme://host (a whole link when no host is given) in this app unless one of the
     * given classes would handle it; returns whether a screen was started.
     */
    public static boolean canOpenActivity(Context context, String scheme, String host, Class<?>[] classes) {
        if (context == null || StringUtils.isEmpty(scheme)) {
            return false;
        }
        return startActivity(context, host != null ? scheme + "://" + host : scheme, null, classes);
    }

    /** Opens a local link when it resolves to a screen of this app; returns whether it did. */
    public static boolean canOpenUrl(Context context, String url, String data) {
        return startActivity(context, url, data, null);
    }

    /** The SDK's own form of a news-app link ("sslocal://" becomes "localsdk://"). */
    public static String toLocalSdkUrl(String url) {
        if (url != null && url.startsWith("sslocal://")) {
            return LOCAL_SCHEME + url.substring("sslocal".length());
        }
        return url;
    }

    private static Intent resolveLocal(Context context, String url, String data) {
        if (context == null || StringUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toLocalSdkUrl(url)));
        // Resolution is limited to this package, so a link never opens another app's screen.
        intent.setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtra("data", data);
        }
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found == null || found.isEmpty()) {
            return null;
        }
        // The first match is taken when several activities answer the link.
        intent.setComponent(new ComponentName(context, found.get(0).activityInfo.name));
        return intent;
    }

    private static boolean isExcluded(ComponentName component, Class<?>[] classes) {
        if (component != null && classes != null) {
            for (Class<?> cls : classes) {
                if (cls != null && cls.getName().equals(component.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both uri and host are null when the activity starts without data. The parameter getters
        // then give their defaults.
        uri = getIntent() != null ? getIntent().getData() : null;
        host = uri != null ? uri.getHost() : null;
        // A failure while opening the target is logged, and the screen still finishes.
        try {
            startAppActivity();
        } catch (Exception e) {
            Logger.w("ActivityLauncher", "open " + uri + " failed: " + e);
        }
        // Finishes at once: this activity only forwards the link and never shows anything.
        finish();
    }

    /** Opens what the link names; by default the app's own start screen. */
    protected void startAppActivity() {
        // Null when the package has no launcher activity, and then nothing opens.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            startIntent(this, intent);
        }
    }

    /** The intent as it is finally started. */
    protected Intent wrapIntent(Intent intent) {
        return intent;
    }

    protected void startIntent(Context context, Intent intent) {
        startActivity(context, wrapIntent(intent));
    }

    protected String getStringParam(String name) {
        return uri != null ? uri.getQueryParameter(name) : null;
    }

    /**
     * A missing or non-numeric parameter, e.g. "abc", gives defValue.
     */
    protected int getIntParam(String name, int defValue) {
        try {
            String s = getStringParam(name);
            return s != null ? Integer.parseInt(s) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    protected long getLongParam(String name, long defValue) {
        try {
            String s = getStringParam(name);
            return s != null ? Long.parseLong(s) : defValue;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** An int parameter, -1 when it is missing or no number. */
    protected int parseIntParam(String name) {
        return getIntParam(name, -1);
    }

    /** A long parameter, -1 when it is missing or no number. */
    protected long parseLongParam(String name) {
        return getLongParam(name, -1L);
    }

    /** "1" and "true" count as true. */
    protected static boolean parseBooleanParam(String value) {
        // Anything else, including null, "yes" or "0", is false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
