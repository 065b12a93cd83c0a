package com.ss.android.sdk.article.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ss.android.common.app.ActivityTracker;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.SdkConfig;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.host.AppConfig;

import java.util.Map;

/**
 * Base of the news SDK's entry singletons (MinusScreenSdk, FeedSdk, and DetailSdk through
 * BaseArticleSdk). Building one starts the SDK's shared parts in the host's process: the settings
 * (made once by createConfig and kept as ArticleConfig.getInstance(), read from the SDK's
 * preferences, told when screens pause), the account state (SpipeData) and the resource lookup
 * (ResourceHelper).
 * It is the settings' AppConfig: the host's context, and the name and version shown to pages.
 */
public abstract class ArticleSdk implements AppConfig {

    protected String tag = "ArticleSdk";
    protected final Context appContext;
    /** The name the host started the SDK under: its process name (getProcessName). */
    protected final String platformName;
    /** The version the SDK reports; null for the host's own. */
    protected final String version;
    protected final SdkConfig sdkConfig;
    /** The host's context handed on to the category list; the app context unless a subclass sets it. */
    protected Context hostParam;

    protected ArticleSdk(Context context, String processName, String version, SdkConfig sdkConfig) {
        // Keeps the application context so the singleton never holds the caller's activity.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        platformName = processName;
        this.version = version;
        this.sdkConfig = sdkConfig;
        hostParam = appContext;
        // the settings read some defaults from the SDK's resources
        ResourceHelper.init(appContext);
        // The first SDK entry built makes the settings; the others share them.
        synchronized (ArticleConfig.class) {
            // Locking on ArticleConfig.class means two entries built at once still make one
            // settings object. createConfig runs only for the first.
            if (ArticleConfig.instance == null) {
                ArticleConfig config = createConfig();
                ArticleConfig.initInstance(config);
                // Registered once, together with the config, so the settings hear screen pauses
                // whichever entry came first.
                ActivityTracker.addListener(config);
            }
        }
        ArticleConfig settings = ArticleConfig.getInstance();
        // The account state needs the settings, so it is set up only after the block above has
        // made them.
        SpipeData.init(appContext, settings);
        // loads the settings and the account from the preferences
        settings.initSdk(appContext);
    }

    /** The name of the process this code runs in; the package name when it cannot be read. */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // A process with this pid but an empty name is skipped, which leads to the
                // package-name fallback.
                if (info.pid == pid && !StringUtils.isEmpty(info.processName)) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** The settings object of this SDK; called once, for the first entry built. */
    protected abstract ArticleConfig createConfig();

    public String getLogTag() {
        return tag;
    }

    public String getPlatformName() {
        return platformName;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    /** The host app's label. */
    @Override
    public String getAppName() {
        ApplicationInfo info = appContext.getApplicationInfo();
        // Null when there is no application info. The label may be a CharSequence, so valueOf
        // turns it into a String.
        return info == null ? null : String.valueOf(info.loadLabel(appContext.getPackageManager()));
    }

    @Override
    public String getVersionName() {
        // A version given at construction wins over the package's versionName.
        if (version != null) {
            return version;
        }
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    @Override
    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /** The app's id at the news server; 0 when this entry has none. */
    public int getAppId() {
        return 0;
    }

    /** The numeric id of the channel the app was published on; 0 when this entry has none. */
    public int getChannelId() {
        return 0;
    }

    /** The kind of SDK entry, as the news server counts it; 0 when this entry has none. */
    public int getSdkType() {
        return 0;
    }

    /** The channel the host app was published on: its manifest's UMENG_CHANNEL, or null. */
    public String getChannel() {
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data or no such key.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Adds the parameters the news server knows the app by (app id, name, version, channel) to a
     * request's; the same over http and https.
     */
    public void appendParams(Map<String, String> paramsMap, boolean forHttps) {
        if (paramsMap == null) {
            return;
        }
        // An id of 0 or less is left out rather than sent.
        if (getAppId() > 0) {
            paramsMap.put("aid", String.valueOf(getAppId()));
        }
        putIfSet(paramsMap, "app_name", getAppName());
        // version_code is always sent, as 0 when the package cannot be read.
        paramsMap.put("version_code", String.valueOf(getVersionCode()));
        putIfSet(paramsMap, "version_name", getVersionName());
        putIfSet(paramsMap, "channel", getChannel());
        if (getSdkType() > 0) {
            paramsMap.put("sdk_type", String.valueOf(getSdkType()));
        }
    }

    private static void putIfSet(Map<String, String> paramsMap, String name, String value) {
        // Empty values are dropped, so a request carries no blank parameters.
        if (!StringUtils.isEmpty(value)) {
            paramsMap.put(name, value);
        }
    }

    private PackageInfo getPackageInfo() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
