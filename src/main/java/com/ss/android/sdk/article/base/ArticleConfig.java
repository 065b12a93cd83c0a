/*
 * Holds the SDK's app-wide settings and runtime state as one shared instance and exposes them
 * through getters and hooks used by pages, comment lists and statistics. Settings are loaded from
 * the "app_setting" preferences on first initSdk, merged with the server's JSON answer in
 * applyRemoteSettings, and written back by saveSettings or by single-key writes in the setters.
 * Activity callbacks track which activity is in front, usage time and when to run a share check.
 * Background work, such as the share check and the white-list fetch, replies through uiHandler, so
 * handleMessage updates state on the main thread. Cache size is a computed base plus a shared
 * running delta, refreshed on a worker thread.
 */
package com.ss.android.sdk.article.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.android.common.app.ActivityTracker;
import com.ss.android.common.event.EventCenter;
import com.ss.android.common.util.CallbackList;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.RecentIdQueue;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.PrefsUtils;
import com.ss.android.sdk.host.AppConfig;
import com.ss.android.sdk.article.base.app.JsBridge;
import com.ss.android.sdk.article.base.app.comment.ItemInterceptor;
import com.ss.android.sdk.article.base.app.comment.CommentData;
import com.ss.android.sdk.article.base.app.BrowserFragment;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.db.OpDbHelper;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.CommentActivity;
import com.ss.android.sdk.article.base.spipe.LoginStateListener;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.model.ActionEvent;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.article.base.util.MarkerInterface;
import com.ss.android.sdk.article.base.task.ShareCheckTask;
import com.ss.android.sdk.article.base.task.WhiteListFetchTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SdkAppData - 每个宿主应用提供该类实例
 */
public class ArticleConfig
        implements ActivityTracker.Listener, EventCenter.Listener, UiHandler.Callback, LoginStateListener {
    protected static ArticleConfig instance; //应用级别单例.
    private static MarkerInterface webViewProvider;

    protected static PorterDuffColorFilter nightPorterDuffFilter;

    /**
     * Static and atomic, so any thread can add to it without the lock; getCacheSize adds it to
     * cacheSizeBase, and each fresh computation on CacheSizeThread resets it to zero.
     */
    public static final AtomicLong cacheSizeDelta = new AtomicLong();

    /**
     * A 4x5 color matrix that keeps red, green, blue and alpha at scale 1 and adds -90 to each
     * color channel, clamped at zero. For example, white (255,255,255) becomes (165,165,165),
     * (60,120,200) becomes (0,30,110), and alpha is unchanged.
     */
    protected static final ColorFilter nightColorFilter = new ColorMatrixColorFilter(new float[]{
            1.0f, 0, 0, 0, -90, 0, 1.0f, 0, 0, -90, 0, 0, 1.0f, 0, -90, 0, 0, 0, 1,
            0
    });

    public static boolean isDebugMode = false;

    /** Category and tag of the SDK's own statistics events. */
    public static final String STAT_TAG = "article_sdk";

    private static int idCounter = 0;

    /**
     * Built during class initialization from idCounter, which is declared above, so this key gets
     * id 0 and the counter is left at 1 for any later keys.
     */
    public static final com.ss.android.common.data.Keys.Key baseId =
            new com.ss.android.common.data.Keys.Key(idCounter++);

    public static ArticleConfig getInstance() {
        if (instance == null) throw new IllegalStateException("SdkAppData not init");
        return instance;
    }

    public static ColorFilter getNightColorFilter() {
        return nightColorFilter;
    }

    public static PorterDuffColorFilter getNightPorterDuffFilter() {
        return nightPorterDuffFilter;
    }

    public static long parseTimeMillis(String time) {
        if (StringUtils.isEmpty(time)) return -1;

        return -1;
    }

    public static void setWebViewProvider(MarkerInterface provider) { webViewProvider = provider; }

    /**
     * Guards cacheTargetState, lastCacheState and cacheTargetRef in updateCacheSize, so only one
     * caller at a time can see a state change and start a CacheSizeThread.
     */
    private final Object lock = new Object();

    private final CallbackList<ProgressListener> progressListeners = new CallbackList<ProgressListener>();
    private final CallbackList<SyncListener> syncListeners = new CallbackList<SyncListener>();

    private String whiteListFileUrl;
    private String whiteListFileMd5;
    private String whiteListFileStr;
    private long whiteListFileTime;
    /**
     * Weak, so this object does not keep the cache provider alive; if the provider has been
     * collected, updateCacheSize starts no computation.
     */
    private WeakReference<CacheSizeProvider> cacheTargetRef;
    protected final AppConfig hostApp;
    protected final Context appContext;
    /**
     * The activity most recently resumed. It is cleared on pause, so a live referent means some
     * activity is in front; the sync message uses this to decide whether to refresh recent apps.
     */
    protected WeakReference<Activity> resumedActivity;
    public final CallbackList<AppDataListener> appDataListeners;
    protected UiHandler uiHandler;
    protected CallbackList<ItemInterceptor> interceptors;
    /**
     * Both totals are in seconds and grow in onActivityPaused; the session total returns to zero
     * after a pause longer than three minutes.
     */
    protected long totalUsageTime;
    protected long sessionUsageTime;
    /**
     * Volatile because they are written in lifecycle callbacks and read when the sync message is
     * handled; pauseTime starts at 0, so before any pause the "paused less than 20 s ago" test is
     * false.
     */
    protected volatile long resumeTime;
    protected volatile long pauseTime;
    /**
     * The raw JSON array text is kept beside the parsed list, so a new server answer is detected
     * by one string comparison and the text can be persisted as is.
     */
    protected String interceptUrls;
    protected List<String> interceptUrlList;
    private final AtomicLong cacheSizeBase;

    private int webviewDestroyMode;
    /**
     * Same pairing as interceptUrls: raw JSON text for storage and comparison, and the parsed
     * items for substring matching in isDirectDownloadAllowed.
     */
    protected String downloadWhiteList;
    protected List<String> downloadWhiteListItems;

    private String shareTitle;
    private String shareContent;

    protected boolean shareWhenFavorShowed;
    protected boolean shareWhenFavor;
    protected boolean shareWhenDiggBuryShowed;
    protected boolean shareWhenDiggBury;
    /**
     * lastEventTime is when the last share check result arrived, and lastShareTime is when the
     * last check was attempted; checkAutoShare requires one hour and two minutes, respectively, to
     * have passed since each.
     */
    protected long lastEventTime;
    protected long lastShareTime;
    protected boolean shareBlocked;
    protected boolean shareDialogShown;
    protected boolean initialized;
    /**
     * Set when a change could not be written, or was only marked to be written; onActivityPaused
     * then saves the whole settings set and clears it.
     */
    protected boolean prefsDirty;

    private long installAppsInterval;
    private long recentAppsInterval;
    /**
     * Set when a white-list fetch starts and cleared by message 106 or 107; whiteListStrings holds
     * the entries parsed from the fetched file text.
     */
    protected boolean whiteListFetching;
    protected List<String> whiteListStrings;


    protected boolean notifyEnabled;
    /**
     * Remembers up to 10 ids and is stored as a single string through serialize and parse.
     */
    protected RecentIdQueue notifyMessageIds;
    private int keepNotifyCount;
    private int maxNotifyCount;
    private int notifyFreshPeriod;
    protected long cacheClearTime;
    protected boolean nightModeOn;
    protected int themeMode;
    protected boolean allowHtmlVideo;
    protected String httpReferer;

    /**
     * updateCacheSize starts a new size computation only when the target state differs from the
     * last state it acted on.
     */
    private int cacheTargetState;
    private int lastCacheState;
    private boolean refreshEnabled;

    // 是否显示提示登陆的对话框
    protected boolean showLoginDlgWhenFavor;
    protected int impressionPolicy;
    /**
     * Kept as a number so "not sent" (-1) differs from an explicit 0; only values above 0 turn the
     * forced mode on.
     */
    protected int forceJsPermission;
    protected boolean commentHintShowed;
    /**
     * Mirrors the value last written to preferences, so saveCommentHintShowed writes only on a
     * real change.
     */
    protected boolean commentHintSaved;

    // WAP页加载超时限制
    protected long wapLoadTimeLimitWifi;
    /**
     * -1 is the value both here and in preferences when the server has sent no limit.
     */
    protected long wapLoadTimeLimitMobile;

    // How pages and comment lists are shown, as the server's settings answer (see the getters).
    protected boolean hardwareAccelerationDisabled;
    protected boolean diggAnimEnabled;
    protected boolean diggIconLeft;
    protected boolean clickEventEnabled;
    protected boolean themeSupported;

    /**
     * Every field gets a default that holds until readSettings runs from initSdk. The handler is
     * bound to the main looper, so handleMessage and posted runnables always run on the UI thread,
     * whichever thread sent them.
     */
    public ArticleConfig(AppConfig app) {
        uiHandler = new UiHandler(Looper.getMainLooper(), this);
        interceptors = new CallbackList<ItemInterceptor>();
        refreshEnabled = true;
        hostApp = app;
        appContext = app.getContext();
        appDataListeners = new CallbackList<AppDataListener>();
        cacheSizeBase = new AtomicLong(0);
        interceptUrls = "";
        downloadWhiteList = "";
        downloadWhiteListItems = new ArrayList<String>();
        whiteListStrings = new ArrayList<String>();
        interceptUrlList = new ArrayList<String>();
        keepNotifyCount = 0;
        maxNotifyCount = 0;
        notifyFreshPeriod = 0;
        notifyEnabled = true;
        notifyMessageIds = new RecentIdQueue(10);
        cacheClearTime = 0;
        sessionUsageTime = 0;
        totalUsageTime = 0;
        nightModeOn = false;
        allowHtmlVideo = true;
        httpReferer = null;
        shareDialogShown = false;
        shareWhenFavor = false;
        shareWhenFavorShowed = false;
        shareWhenDiggBury = false;
        shareWhenDiggBuryShowed = false;
        showLoginDlgWhenFavor = false;
        impressionPolicy = -1;
        forceJsPermission = -1;
        commentHintShowed = false;
        commentHintSaved = false;
        wapLoadTimeLimitWifi = -1;
        wapLoadTimeLimitMobile = -1;
        themeMode = -1;
        hardwareAccelerationDisabled = false;
        diggAnimEnabled = true;
        diggIconLeft = false;
        clickEventEnabled = true;
        themeSupported = true;

        lastEventTime = 0;
        lastShareTime = 0;
        shareBlocked = false;

        webviewDestroyMode = 1;
        initialized = false;
        prefsDirty = false;
        installAppsInterval = 0;
        recentAppsInterval = 0;
        shareTitle = null;
        shareContent = null;
    }


    /**
     * The first non-null instance wins, and later calls leave it in place without an error; a null
     * argument throws. Until this is called, getInstance throws IllegalStateException.
     */
    public static void initInstance(ArticleConfig appData) {
        if (appData == null) {
            throw new IllegalArgumentException("SdkAppData can not be null");
        }
        if (instance == null) {
            instance = appData;
        }
        if (Logger.debug()) {
            if (Logger.debug()) {
                Logger.d("Process",
                        " AppData = " + instance.toString() + " pid = " + android.os.Process.myPid());
            }
        }
    }

    /**
     * Runs once per instance. Settings are read before the SDK components start, so those
     * components see the stored values rather than the constructor defaults.
     */
    public void initSdk(Context context) {
        if (!initialized) {
            initialized = true;
            loadSettings(context);
            initSdkComponents(context);
        }
    }

    /**
     * Reads this object's settings and then the login data held by SpipeData from the same
     * context.
     */
    protected void loadSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_setting", 0);
        readSettings(prefs);

        SpipeData.getInstance().loadFromPrefs(context);
    }

    /**
     * Each key falls back to the same default the constructor uses, so a fresh install reads the
     * same state as a newly built object. The night mode flag is also pushed to AppHelper right
     * away.
     */
    protected void readSettings(SharedPreferences prefs) {
        notifyEnabled = prefs.getBoolean("notify_enabled", true);
        notifyMessageIds.parse(prefs.getString("notify_message_ids", ""));
        keepNotifyCount = prefs.getInt("keep_notify_count", 0);
        maxNotifyCount = prefs.getInt("max_notify_count", 0);
        notifyFreshPeriod = prefs.getInt("notify_fresh_period", 0);
        cacheClearTime = prefs.getLong("clear_cache_time", cacheClearTime);
        nightModeOn = prefs.getBoolean("night_mode_toggled", false);
        AppHelper.setNightMode(nightModeOn);
        allowHtmlVideo = prefs.getBoolean("allow_html_video", true);

        interceptUrls = prefs.getString("intercept_urls", "");
        if (interceptUrls == null) interceptUrls = "";
        // The list is cleared before parsing, so unparsable stored text leaves it empty; the
        // exception is swallowed so one bad entry does not stop the remaining settings from
        // loading.
        try {
            interceptUrlList.clear();
            if (interceptUrls.length() > 0) {
                JSONArray array = new JSONArray(interceptUrls);
                readStringArray(array, interceptUrlList);
            }
        } catch (Exception e) {
            //ignore
        }
        httpReferer = prefs.getString("http_referer", null);
        webviewDestroyMode = prefs.getInt("webview_destroy_mode", 1);
        downloadWhiteList = prefs.getString("download_white_list", "");
        if (downloadWhiteList == null) downloadWhiteList = "";
        try {
            downloadWhiteListItems.clear();
            if (downloadWhiteList.length() > 0) {
                JSONArray array = new JSONArray(downloadWhiteList);
                readStringArray(array, downloadWhiteListItems);
            }
        } catch (Exception e) {
            //ignore
        }

        installAppsInterval = prefs.getLong("send_install_apps_interval", 0L);
        recentAppsInterval = prefs.getLong("send_recent_apps_interval", 0L);
        shareWhenFavor = prefs.getBoolean("share_when_favor", false);
        shareWhenFavorShowed = prefs.getBoolean("share_when_favor_showed", false);
        shareWhenDiggBury = prefs.getBoolean("share_when_digg_bury", false);
        shareWhenDiggBuryShowed = prefs.getBoolean("share_when_digg_bury_showed", false);
        showLoginDlgWhenFavor = prefs.getBoolean("has_show_login_dlg_when_favor", false);
        impressionPolicy = prefs.getInt("impression_policy", -1);
        forceJsPermission = prefs.getInt("force_js_permission", -1);
        commentHintShowed = prefs.getBoolean("comment_hint_showed", false);
        // Both start from the stored value, so saveCommentHintShowed sees no change until the
        // value actually differs.
        commentHintSaved = commentHintShowed;
        wapLoadTimeLimitWifi = prefs.getLong("wap_load_time_limit_wifi", -1);
        wapLoadTimeLimitMobile = prefs.getLong("wap_load_time_limit_mobile", -1);
        hardwareAccelerationDisabled = prefs.getBoolean("disable_webview_hw_acceleration", false);
        diggAnimEnabled = prefs.getBoolean("comment_digg_anim", true);
        diggIconLeft = prefs.getBoolean("comment_digg_icon_left", false);
        clickEventEnabled = prefs.getBoolean("comment_click_event", true);
        themeSupported = prefs.getBoolean("comment_night_theme", true);

        whiteListFileUrl = prefs.getString("download_white_list_file_url", "");
        whiteListFileMd5 = prefs.getString("download_white_list_file_md5", "");
        whiteListFileStr = prefs.getString("download_white_list_file_str", "");
        whiteListFileTime = prefs.getLong("download_white_list_file_time", 0);
        // Parses the stored white-list file text into whiteListStrings, so downloads are checked
        // against it before any new fetch.
        loadWhiteListStrings();
    }

    /**
     * The flag is cleared before writing because the write covers every setting that a dirty flag
     * could stand for; PrefsUtils.apply does the commit.
     */
    public void saveSettings(Context context) {
        prefsDirty = false;
        SharedPreferences prefs = context.getSharedPreferences("app_setting", 0);
        SharedPreferences.Editor editor = prefs.edit();
        writeSettings(editor);
        PrefsUtils.apply(editor);
    }

    /**
     * Writes the same keys that readSettings reads, so a save followed by a load gives back the
     * same field values.
     */
    protected void writeSettings(SharedPreferences.Editor editor) {
        editor.putBoolean("notify_enabled", notifyEnabled);
        editor.putString("notify_message_ids", notifyMessageIds.serialize());
        editor.putInt("keep_notify_count", keepNotifyCount);
        editor.putInt("max_notify_count", maxNotifyCount);
        editor.putInt("notify_fresh_period", notifyFreshPeriod);
        editor.putLong("clear_cache_time", cacheClearTime);
        editor.putBoolean("night_mode_toggled", nightModeOn);
        editor.putBoolean("allow_html_video", allowHtmlVideo);
        editor.putString("intercept_urls", interceptUrls);
        editor.putString("http_referer", httpReferer);
        editor.putInt("webview_destroy_mode", webviewDestroyMode);
        editor.putString("download_white_list", downloadWhiteList);
        editor.putLong("send_install_apps_interval", installAppsInterval);
        editor.putLong("send_recent_apps_interval", recentAppsInterval);
        editor.putBoolean("share_when_favor", shareWhenFavor);
        editor.putBoolean("share_when_favor_showed", shareWhenFavorShowed);
        editor.putBoolean("share_when_digg_bury", shareWhenDiggBury);
        editor.putBoolean("share_when_digg_bury_showed", shareWhenDiggBuryShowed);
        editor.putBoolean("has_show_login_dlg_when_favor", showLoginDlgWhenFavor);
        editor.putInt("impression_policy", impressionPolicy);
        editor.putInt("force_js_permission", forceJsPermission);
        editor.putLong("wap_load_time_limit_wifi", wapLoadTimeLimitWifi);
        editor.putLong("wap_load_time_limit_mobile", wapLoadTimeLimitMobile);
        editor.putBoolean("disable_webview_hw_acceleration", hardwareAccelerationDisabled);
        editor.putBoolean("comment_digg_anim", diggAnimEnabled);
        editor.putBoolean("comment_digg_icon_left", diggIconLeft);
        editor.putBoolean("comment_click_event", clickEventEnabled);
        editor.putBoolean("comment_night_theme", themeSupported);

        editor.putString("download_white_list_file_url", whiteListFileUrl);
        // The md5 is written only when some list text is held. With none, the stored md5 keeps its
        // old value, so after a restart the server's md5 still differs and triggers a fetch again
        // once a day has passed since the last one.
        if (!StringUtils.isEmpty(whiteListFileStr)) {
            editor.putString("download_white_list_file_md5", whiteListFileMd5);
        }
        editor.putString("download_white_list_file_str", whiteListFileStr);
        editor.putLong("download_white_list_file_time", whiteListFileTime);
    }


    /**
     * Merges one server settings object into the fields and returns true when any field changed;
     * persisting is left to the caller, as onShareEvent does. Absent keys behave differently by
     * kind: some leave the field alone, others reset it to -1, 0, null or an empty list.
     */
    protected boolean applyRemoteSettings(JSONObject json) {
        boolean changed = false;
        // optIntSetting gives -1 for a missing key, so the count and period are updated only by a
        // positive value; a missing key or 0 keeps the current value.
        int n = optIntSetting(json, "max_notify_count");
        if (n > 0 && n != maxNotifyCount) {
            maxNotifyCount = n;
            changed = true;
        }
        n = optIntSetting(json, "notify_fresh_period");
        if (n > 0 && n != notifyFreshPeriod) {
            notifyFreshPeriod = n;
            changed = true;
        }

        try {
            JSONArray array = json.optJSONArray("intercept_urls");
            // A missing key or a value that is not an array gives "", which differs from any
            // stored list and so clears it.
            String s = array == null ? "" : array.toString();
            if (!s.equals(interceptUrls)) {
                changed = true;
                interceptUrlList.clear();
                interceptUrls = s;
                readStringArray(array, interceptUrlList);
                changed = true;
            }
        } catch (Exception ex) {
            //ignore
        }
        // A missing key reads as -1, so b becomes true: an answer without the key turns HTML video
        // back on, and only an explicit 0 turns it off.
        n = optIntSetting(json, "allow_html_video");
        boolean b = n != 0;
        if (b != allowHtmlVideo) {
            allowHtmlVideo = b;
            changed = true;
        }
        // A missing key gives null, which clears a stored referer, and getHttpReferer then falls
        // back to its built-in value.
        String referer = json.optString("http_referer", null);
        if (!ObjectUtils.equal(referer, httpReferer)) {
            httpReferer = referer;
            changed = true;
        }

        n = optIntSetting(json, "webview_destroy_mode");
        // Negative values, including -1 for a missing key, are ignored; other unsupported values
        // are stored but getWebviewDestroyMode maps them to 1.
        if (n != webviewDestroyMode && n >= 0) {
            webviewDestroyMode = n;
            changed = true;
        }
        try {
            JSONArray array = json.optJSONArray("download_white_list");
            String s = array == null ? "" : array.toString();
            if (!s.equals(downloadWhiteList)) {
                changed = true;
                downloadWhiteListItems.clear();
                downloadWhiteList = s;
                readStringArray(array, downloadWhiteListItems);
                changed = true;
            }
        } catch (Exception ex) {
            //ignore
        }

        // The default here is 0, so a missing key resets the interval to 0; only negative values
        // are ignored.
        long interval = json.optLong("send_install_apps_interval", 0);
        if (interval >= 0 && interval != installAppsInterval) {
            installAppsInterval = interval;
            changed = true;
        }
        interval = json.optLong("send_recent_apps_interval", 0);
        if (interval >= 0 && interval != recentAppsInterval) {
            recentAppsInterval = interval;
            changed = true;
        }
        n = optIntSetting(json, "repost_favor");
        // This only turns sharing on: a 0 or a missing key never turns it off again.
        if (!shareWhenFavor && n == 1) {
            shareWhenFavor = true;
            changed = true;
        }
        // No range check, so a missing key resets the policy to -1, as it does for
        // forceJsPermission and the two load-time limits below.
        n = optIntSetting(json, "impression_policy");
        if (n != impressionPolicy) {
            impressionPolicy = n;
            changed = true;
        }
        n = optIntSetting(json, "force_js_permission");
        if (n != forceJsPermission) {
            forceJsPermission = n;
            changed = true;
        }
        long t1 = optLongSetting(json, "wap_load_time_limit_wifi");
        if (t1 != wapLoadTimeLimitWifi) {
            wapLoadTimeLimitWifi = t1;
            changed = true;
        }
        t1 = optLongSetting(json, "wap_load_time_limit_mobile");
        if (t1 != wapLoadTimeLimitMobile) {
            wapLoadTimeLimitMobile = t1;
            changed = true;
        }
        n = optIntSetting(json, "disable_webview_hw_acceleration");
        // These five flags take any value of 0 or above as a boolean (above 0 means true), and a
        // missing key (-1) leaves the flag alone. For example, 2 sets true, 0 sets false.
        if (n >= 0 && (n > 0) != hardwareAccelerationDisabled) {
            hardwareAccelerationDisabled = n > 0;
            changed = true;
        }
        n = optIntSetting(json, "comment_digg_anim");
        if (n >= 0 && (n > 0) != diggAnimEnabled) {
            diggAnimEnabled = n > 0;
            changed = true;
        }
        n = optIntSetting(json, "comment_digg_icon_left");
        if (n >= 0 && (n > 0) != diggIconLeft) {
            diggIconLeft = n > 0;
            changed = true;
        }
        n = optIntSetting(json, "comment_click_event");
        if (n >= 0 && (n > 0) != clickEventEnabled) {
            clickEventEnabled = n > 0;
            changed = true;
        }
        n = optIntSetting(json, "comment_night_theme");
        if (n >= 0 && (n > 0) != themeSupported) {
            themeSupported = n > 0;
            changed = true;
        }
        // optString gives "" for a missing key, so an answer without a URL clears the stored one.
        String url = optStringSetting(json, "download_white_list_file_url");
        if (!StringUtils.equal(url, whiteListFileUrl)) {
            whiteListFileUrl = url;
            changed = true;
        }
        String md5 = optStringSetting(json, "download_white_list_file_md5");
        long now = System.currentTimeMillis();
        //每次md5变化,且距离上次更新至少间隔一天以上才更新
        if (!StringUtils.equal(md5, whiteListFileMd5) && (now - whiteListFileTime) > 1000 * 3600 * 24) {
            whiteListFileMd5 = md5;
            fetchWhiteListFile();
            changed = true;
        }
        return changed;
    }

    /**
     * -1 stands for "key absent or not a number" throughout applyRemoteSettings, and each caller
     * decides what that means for its field.
     */
    protected int optIntSetting(JSONObject json, String name) {
        return json.optInt(name, -1);
    }

    protected String optStringSetting(JSONObject json, String name) {
        return json.optString(name);
    }

    protected long optLongSetting(JSONObject json, String name) {
        return json.optLong(name, -1);
    }

    /**
     * Appends the non-empty strings of the array and skips empty ones; a null array adds nothing.
     * The caller clears the list first when it wants a replacement.
     */
    private void readStringArray(JSONArray array, List<String> list) {
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                String str = array.optString(i);
                if (str != null && str.length() > 0) {
                    list.add(str);
                }
            }
        }
    }


    protected void initSdkComponents(Context context) {
        com.ss.android.sdk.host.init.SdkInitializer.init(context);
    }

    @Override
    public void onDataChanged() {
        // Sends a message instead of notifying directly, so sync listeners are always called on
        // the main thread, whichever thread reported the change.
        uiHandler.sendEmptyMessage(MSG_NOTIFY_SYNC);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NOTIFY_SYNC:
                // An activity counts as in front if one is resumed now or the last pause was under
                // 20,000 ms ago, which covers a short gap while activities switch. Listeners are
                // notified either way.
                boolean foreground = (resumedActivity != null && resumedActivity.get() != null)
                        || (System.currentTimeMillis() - pauseTime) < 20000;
                if (foreground) {
                    RecentAppsHelper.getInstance(appContext).refresh();
                }
                notifySyncListeners();
                break;
            case 106:
                whiteListFetching = false;
                // Both 106 and 107 clear the flag set by fetchWhiteListFile. Only a String payload
                // replaces the list text and resets the one-day timer.
                if (msg.obj instanceof String) {
                    whiteListFileStr = (String) msg.obj;
                    loadWhiteListStrings();

                    whiteListFileTime = System.currentTimeMillis();
                    SharedPreferences sp = getSettingsPrefs(appContext);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("download_white_list_file_str", whiteListFileStr);
                    editor.putLong("download_white_list_file_time", whiteListFileTime);
                    // Just the two white-list keys are written here, with a synchronous commit, so
                    // the new text and time are stored without waiting for a full saveSettings.
                    editor.commit();
                }
                break;
            case 107:
                whiteListFetching = false;
                break;
            // Any other payload only clears the blocked flag; a ShareResult is passed on so
            // settings and timing are updated.
            case 10008:
                shareBlocked = false;
                if (msg.obj instanceof ShareCheckTask.ShareResult) {
                    onShareEvent((ShareCheckTask.ShareResult) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    private void loadWhiteListStrings() {
        if (!StringUtils.isEmpty(whiteListFileStr)) {
            try {
                JSONArray array = new JSONArray(whiteListFileStr);
                // A parsed but empty array, or text that does not parse, keeps the previous list;
                // only a non-empty array replaces it.
                if (array != null && array.length() > 0) {
                    whiteListStrings.clear();
                    readStringArray(array, whiteListStrings);
                }
            } catch (Exception ex) {
                //ignore
            }
        }
    }

    public void checkAutoShare(Activity activity) {
        long now = System.currentTimeMillis();
        // The check is skipped when there is no activity, when it is blocked, when a result
        // arrived in the last 3,600,000 ms (1 h), or when an attempt was made in the last 120,000
        // ms (2 min).
        if (activity == null || shareBlocked || now - lastEventTime <= 1000 * 3600 || now - lastShareTime
                <= 1000 * 60 * 2) return;
        // Stamped before the network test, so an attempt while offline still starts the two-minute
        // wait.
        lastShareTime = now;
        if (com.ss.android.common.util.NetworkUtils.isNetworkAvailable(activity)) {
            // The task replies to uiHandler; the flag tells it whether the share dialog has not
            // been shown yet.
            new ShareCheckTask(appContext, uiHandler, !shareDialogShown).execute();
        }
    }

    protected void onShareEvent(ShareCheckTask.ShareResult result) {
        // Stamped for every result, successful or not, which holds the next check back by at least
        // an hour.
        lastEventTime = System.currentTimeMillis();
        boolean changed = false;
        if (result.success) {
            if (!shareDialogShown) {
                shareDialogShown = true;
                changed = true;
            }
        }
        // Settings that came with the result are merged, and everything is saved once if either
        // the dialog flag or any setting changed.
        if (result.settings != null && applyRemoteSettings(result.settings)) {
            changed = true;
        }
        if (changed) {
            saveSettings(appContext);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        resumedActivity = new WeakReference<Activity>(activity);
        resumeTime = now;
        // A gap of more than 180,000 ms (3 min) since the last pause starts a new session; shorter
        // gaps keep adding to the same session total.
        if ((now - pauseTime) > 180000L) {
            sessionUsageTime = 0;
        }

        if (Logger.debug()) {
            Logger.i("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
        }
        // Coming to the front is one of the points where a share check may run; checkAutoShare
        // applies its own time limits.
        checkAutoShare(activity);

        com.ss.android.sdk.host.location.LocationHelper.getInstance(activity).tryRefreshLocation();
        RecentAppsHelper.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long now = System.currentTimeMillis();
        Activity topActivity = resumedActivity != null ? resumedActivity.get() : null;
        long duration = 5; //假设resumeTime没有打点
        // Measured only when the paused activity is the one that was resumed. For example, a
        // resume at 10,000 ms and a pause at 14,500 ms adds 4 s; a stay of under one second rounds
        // to 0 and counts as 2.
        if (topActivity != null && topActivity == activity) {
            duration = (now - resumeTime) / 1000;
            if (duration <= 0) duration = 2;
        }
        totalUsageTime += duration;
        sessionUsageTime += duration;

        pauseTime = now;
        if (resumedActivity != null) {
            resumedActivity.clear();
        }
        // Writes out any change that could not be, or was not, saved when it was made, such as a
        // failed night mode write or setCommentHintShowed.
        if (prefsDirty) {
            saveSettings(activity);
            prefsDirty = false;
        }

    }

    @Override
    public void onLoginStateChanged(boolean available, int from) {
    }

    public boolean isSessionValid(int refreshType, String tip) {
        return true;
    }

    public int getThemeMode() {
        return themeMode;
    }

    public void setThemeMode(int theme) {
        themeMode = theme;
    }

    /**
     * Adds the last computed base to the growth recorded since. For example, a base of 5,000,000
     * and a delta of 12,000 gives 5,012,000.
     */
    public long getCacheSize() {
        return cacheSizeBase.get() + cacheSizeDelta.get();
    }


    /**
     * Null entries are skipped; this is called from the main-thread sync message.
     */
    void notifySyncListeners() {
        for (SyncListener listener : syncListeners) {
            if (listener != null) {
                listener.onSync();
            }
        }
    }

    void updateCacheSize() {
        long size = getCacheSize();
        // Listeners receive the state held before the lock is taken, so a state change made below
        // is seen only on the next call.
        for (ProgressListener listener : progressListeners) {
            if (listener != null) {
                listener.onProgress(lastCacheState, size);
            }
        }
        synchronized (lock) {
            // lastCacheState is updated before the thread starts, so repeated calls with the same
            // target start no second computation.
            if (cacheTargetState != lastCacheState) {
                lastCacheState = cacheTargetState;
                CacheSizeProvider target =
                        cacheTargetRef == null ? null : cacheTargetRef.get();
                if (target != null) {
                    new CacheSizeThread(target).start();
                }
            }
        }
    }

    protected boolean isCustomDialogEnabled() {
        return true;
    }

    /**
     * Subclasses can turn off the themed builder; otherwise the dialog follows the current night
     * mode flag.
     */
    public AlertDialog.Builder createDialogBuilder(Context context) {
        if (!isCustomDialogEnabled()) return new AlertDialog.Builder(context);
        return AppUtil.createThemedAlertBuilder(context, nightModeOn);
    }

    public boolean isNightMode() {
        return nightModeOn;
    }

    /**
     * The field and AppHelper change even if the preference write throws; in that case the flag is
     * kept dirty, so the whole set is saved on the next pause.
     */
    public void setNightMode(boolean on) {
        nightModeOn = on;
        SharedPreferences prefs = null;
        try {
            prefs = appContext.getSharedPreferences("app_setting", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("night_mode_toggled", nightModeOn);
            PrefsUtils.apply(editor);
        } catch (Throwable t) {
            prefsDirty = true;
        }
        AppHelper.setNightMode(on);
    }

    public AppConfig getHostApp() {
        if (hostApp == null) {
            Logger.e("AppData", "appContxt not init");
            throw new IllegalStateException("appContxt not init");
        }
        return hostApp;
    }

    public boolean isAllowHtmlVideo() {
        return allowHtmlVideo;
    }

    public JsBridge createAppHelper(Context context) {
        return new JsBridge(this, context);
    }

    public boolean isAdsEnabled() {
        return false;
    }

    public void applyUserAgent(WebView webView) {
        if (webView != null) {
            String ua = getUserAgent(webView.getContext(), webView);
            // getUserAgent turns null into "", so an empty answer leaves the WebView's own user
            // agent in place.
            if (!StringUtils.isEmpty(ua)) {
                WebSettings settings = webView.getSettings();
                settings.setUserAgentString(ua);
            }
        }
    }

    public String getUserAgent(Context context, WebView webView) {
        String ua = AppUtil.getUserAgent(context, webView);
        if (ua == null) ua = "";
        return ua;
    }

    /**
     * URLs excluded by AppUtil are never intercepted; otherwise a URL is intercepted when it
     * starts with any entry from the server's intercept list.
     */
    public boolean interceptUrl(String url) {
        if (url == null) return false;
        if (AppUtil.isExcludedUrl(url)) return false;
        for (String prefix : interceptUrlList) {
            if (url.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * With no referer stored or sent by the server, a fixed fallback is used, so callers always
     * get a non-null value.
     */
    public String getHttpReferer() {
        return httpReferer == null ? "http://nativeapp.example" : httpReferer;
    }

    /**
     * Only 0, 1 and 2 pass through; any other stored value is treated as 1.
     */
    public int getWebviewDestroyMode() {
        if (webviewDestroyMode == 1 || webviewDestroyMode == 0 || webviewDestroyMode == 2) {
            return webviewDestroyMode;
        }
        return 1;
    }

    public boolean isDirectDownloadAllowed(String url) {
        if (StringUtils.isEmpty(url)) return true;
        if (downloadWhiteListItems.isEmpty()) return false;
        for (String prefix : downloadWhiteListItems) {
            if (url.indexOf(prefix) >= 0) return true;
        }
        return false;
    }

    public boolean isOfflineSupported() {
        return true;
    }

    public boolean isPushEnabled() {
        return true;
    }

    public BrowserFragment createAppConfig() {
        return new BrowserFragment();
    }

    /**
     * Derived from the destroy mode: mode 2 gives 1 and modes 0 and 1 give 0.
     */
    public int getWebViewCacheMode() {
        return getWebviewDestroyMode() == 2 ? 1 : 0;
    }

    public Class<? extends ActivityLauncher> getMainActivityClass() {
        return null;
    }

    protected SharedPreferences getSettingsPrefs(Context context) {
        return context.getSharedPreferences("app_setting", 0);
    }

    public long getInstallAppsInterval() {
        return installAppsInterval;
    }

    public long getRecentAppsInterval() {
        return recentAppsInterval;
    }

    public boolean isSearchVisible() {
        return false;
    }

    public boolean isFullScreenVideo() {
        return false;
    }

    public boolean isCommentEnabled() {
        return true;
    }

    public boolean isFavoriteEnabled() {
        return true;
    }

    public boolean isCommentHintShowed() {
        return commentHintShowed;
    }

    public void setCommentHintShowed(boolean shown) {
        commentHintShowed = shown;
        prefsDirty = true;
    }

    /**
     * Unlike setCommentHintShowed, which only marks the settings dirty, this writes the single key
     * at once, and only when the value differs from the one last saved.
     */
    public void saveCommentHintShowed(Context context, boolean shown) {
        commentHintShowed = shown;
        if (commentHintShowed != commentHintSaved) {
            commentHintSaved = commentHintShowed;
            SharedPreferences sp = getSettingsPrefs(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("comment_hint_showed", commentHintSaved);
            PrefsUtils.apply(editor);
        }

    }

    public CommentActivity.CommentHost createTitleBarHelper(Activity activity) {
        return null;
    }

    public SpipeItem createFeedItem(FakeItemKey key, ArticleCallback handler) {
        return null;
    }

    public boolean isShareWhenDiggBury() {
        return shareWhenDiggBury;
    }

    public boolean isShareWhenFavor() {
        return shareWhenFavor;
    }

    public boolean isShareWhenFavorShowed() {
        return shareWhenFavorShowed;
    }

    /**
     * Writes only this key at once rather than the whole settings set.
     */
    public void setShareWhenFavorShowed(Context context, boolean shown) {
        shareWhenFavorShowed = shown;
        SharedPreferences sp = getSettingsPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("share_when_favor_showed", shareWhenFavorShowed);
        PrefsUtils.apply(editor);
    }

    public boolean isShowLoginDlgWhenFavor() {
        return showLoginDlgWhenFavor;
    }

    /**
     * Uses the application context instead of a caller's context for the single-key write.
     */
    public void setShowLoginDlgWhenFavor(boolean show) {
        showLoginDlgWhenFavor = show;
        SharedPreferences sp = getSettingsPrefs(appContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("has_show_login_dlg_when_favor", showLoginDlgWhenFavor);
        PrefsUtils.apply(editor);
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String title) {
        shareTitle = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public String getShareImageUrl() {
        return null;
    }

    protected void onFeedEventItem(int action, SpipeItem item) {
    }

    /**
     * Actions 18 and 19 reach onFeedEventItem first. The item must not be null, because its
     * itemType is read to pick the stats helper. Nothing is posted while createStatsHandler
     * returns null.
     */
    public void onActionSent(int action, long adId, SpipeItem item) {
        if (action == 18 || action == 19) {
            onFeedEventItem(action, item);
        }

        OpDbHelper statsHelper = createStatsHandler(item.itemType);
        if (statsHelper != null) {
            statsHelper.postItemAction(action, adId, item);
        }
    }

    public void onActionResult(int action, long adId, SpipeItem item, boolean first) {
        if (action == 18 || action == 19) {
            onFeedEventItem(action, item);
        }

        OpDbHelper statsHelper = createStatsHandler(item.itemType);
        if (statsHelper != null) {
            statsHelper.postItemActions(action, adId, item, first);
        }
    }

    /**
     * The sent and canceled paths use the same stats helper but post through different methods.
     */
    public void onEventSent(ActionEvent act) {
        OpDbHelper statsHelper = createStatsHandler(null);
        if (statsHelper != null) statsHelper.postActionEvent(act);
    }

    public void onEventCanceled(ActionEvent act) {
        OpDbHelper statsHelper = createStatsHandler(null);
        if (statsHelper != null) statsHelper.postAggrActionEvent(act);
    }

    /**
     * True only for a positive value, so both -1 (not sent) and 0 mean no forced permissions.
     */
    public boolean isForceJsPermission() {
        return forceJsPermission > 0;
    }

    /** With forced JS permissions, pages may not use the old (unchecked) bridge protocol. */
    public boolean isLegacyBridgeDisabled() {
        return isForceJsPermission();
    }

    /**
     * Whether the browser's WebView runs without hardware acceleration: off unless the server's
     * settings ask it ("disable_webview_hw_acceleration") or the page's launch does.
     */
    public boolean isHardwareAccelerationDisabled() {
        return hardwareAccelerationDisabled;
    }

    /** Whether clicks on a commenter's avatar or name are logged ("comment_click_event", default on). */
    public boolean isClickEventEnabled() {
        return clickEventEnabled;
    }

    /** Whether a digg on a comment plays its "+1" animation ("comment_digg_anim", default on). */
    public boolean isDiggAnimEnabled() {
        return diggAnimEnabled;
    }

    /** Whether a comment's digg icon stands left of its count ("comment_digg_icon_left", default right). */
    public boolean isDiggIconLeft() {
        return diggIconLeft;
    }

    /** Whether comment rows follow the night theme ("comment_night_theme", default on). */
    public boolean isThemeSupported() {
        return themeSupported;
    }

    /**
     * The user acted on content (a digg, a comment): from an activity this is a moment to check
     * for the share offer, as when a screen comes to the front.
     */
    public void onUserInteraction(Context context, boolean fromUser) {
        if (fromUser && context instanceof Activity) {
            checkAutoShare((Activity) context);
        }
    }

    public long getWapLoadTimeLimitWifi() {
        return wapLoadTimeLimitWifi;
    }

    public long getWapLoadTimeLimitMobile() {
        return wapLoadTimeLimitMobile;
    }

    /**
     * Returns null here, which turns off every posting path above; a subclass supplies a helper to
     * enable them.
     */
    public OpDbHelper createStatsHandler(ArticleCallback handler) {
        return null;
    }

    public void addAppDataListener(AppDataListener listener) {
        appDataListeners.add(listener);
    }

    public void removeAppDataListener(AppDataListener listener) {
        appDataListeners.remove(listener);
    }


    /**
     * Computes the cache size off the main thread. It replaces the base with the new size and
     * resets the shared delta to zero, so getCacheSize starts counting again from the fresh total,
     * then posts cacheSizeRunnable to the UI thread.
     */
    class CacheSizeThread extends Thread {
        final CacheSizeProvider target;

        public CacheSizeThread(CacheSizeProvider cache) {
            super("CacheSizeThread");
            target = cache;
        }

        @Override
        public void run() {
            long t = System.currentTimeMillis();
            long size = target.calculateCacheSize();
            Logger.d("SdkAppData", "calculate cache size time: " + (System.currentTimeMillis() - t));
            cacheSizeReady = true;
            cacheSizeBase.set(size);
            cacheSizeDelta.set(0);
            uiHandler.post(cacheSizeRunnable);
        }
    }

    private static final int MSG_NOTIFY_SYNC = 102;

    private final Runnable cacheSizeRunnable = new CacheSizeRunnable(this);

    private boolean cacheSizeReady;

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * Asks the interceptors in list order and returns the first non-null answer; a null item or no
     * answer gives null.
     */
    public CommentData findInterceptResult(SpipeItem item) {
        if (item == null) return null;
        for (ItemInterceptor interceptor : interceptors) {
            if (interceptor != null) {
                CommentData result = interceptor.intercept(item);
                if (result != null) return result;
            }
        }
        return null;
    }


    public void onEventSentWithItem(ActionEvent wayForIcon, SpipeItem item) {
        OpDbHelper statsHelper = createStatsHandler(null);
        if (statsHelper != null) statsHelper.postActionEventAndItem(wayForIcon, item);
    }



    /**
     * Unlike findInterceptResult, every non-null interceptor gets the result, not just the first
     * one.
     */
    public void dispatchInterceptResult(SpipeItem item, CommentData data) {
        for (ItemInterceptor interceptor : interceptors) {
            if (interceptor != null) {
                interceptor.onResult(item, data);
            }
        }
    }

    public String transformUrl(String url) {
        return url;
    }

    public WebViewClient createWebViewClient() {
        return null;
    }

    public interface ProgressListener {

        void onProgress(int state, long value);
    }

    public interface SyncListener {

        void onSync();
    }

    public interface AppDataListener {

        void onItemDeleted(SpipeItem item);

        void onItemLoaded(SpipeItem item);

        void onCacheSizeChanged(long size);
    }

    /**
     * Each fetch that starts sets the in-flight flag, which message 106 or 107 clears.
     */
    public void fetchWhiteListFile() {
        // 地址不为空时总是拉取；地址为空时仅在未拉取中时拉取
        if (whiteListFetching && StringUtils.isEmpty(whiteListFileUrl)) return;
        whiteListFetching = true;
        new WhiteListFetchTask(appContext, uiHandler, whiteListFileUrl).execute();
    }

    /**
     * The opposite default from isDirectDownloadAllowed: with no fetched list, or an empty URL,
     * every download is allowed. Otherwise the URL must contain one of the entries as a substring.
     */
    public boolean isDownloadAllowed(String url) {
        if (whiteListStrings == null || whiteListStrings.isEmpty() || StringUtils.isEmpty(url))
            return true;

        for (String prefix : whiteListStrings) {
            if (url.indexOf(prefix) >= 0) return true;
        }
        return false;
    }

    // detail page
    public Context getAppContext() {
        return appContext;
    }
}
