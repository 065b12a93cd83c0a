/*
 * Builds and holds the single SDK instance that connects the feed, detail and category parts for a
 * host app. initSdk either constructs it on the caller's thread or hands construction to InitTask;
 * both paths end with onInitComplete, which notifies the host config and dispatches detail init
 * callbacks. The constructor copies bundled assets when needed, initializes feed and detail, and
 * loads night-mode resources either at once or through PreloadTask. Static helpers forward host
 * settings and listeners to the app data and the feed and detail SDKs, and getInstance throws
 * until construction has finished.
 */
package com.ss.android.sdk.minusscreen;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ss.android.common.util.AssetCopier;
import com.ss.android.common.util.AsyncTaskUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.Md5Utils;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.ArticleSdk;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.AccountProvider;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.spipe.SpipeConfig;
import com.ss.android.sdk.article.base.util.MarkerInterface;
import com.ss.android.sdk.minusscreen.app.MinusScreenAppData;
import com.ss.android.sdk.minusscreen.common.CommonCallback;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.CategoryManager;
import com.ss.android.sdk.minusscreen.common.settings.SdkBootstrap;
import com.ss.android.sdk.minusscreen.detail.DetailHostConfig;
import com.ss.android.sdk.minusscreen.detail.DetailNavigatorImpl;
import com.ss.android.sdk.minusscreen.detail.DetailSdk;
import com.ss.android.sdk.minusscreen.detail.article.DetailArticleListener;
import com.ss.android.sdk.minusscreen.feed.FeedCallback;
import com.ss.android.sdk.minusscreen.feed.FeedPagerCallback;
import com.ss.android.sdk.minusscreen.feed.FeedSdk;

import java.io.File;
import java.util.Map;

public class MinusScreenSdk extends ArticleSdk {

    /**
     * Volatile so the double-checked locking in createInstance publishes a fully built instance to
     * other threads, such as InitTask's background thread.
     */
    protected static volatile MinusScreenSdk sInstance;

    /**
     * Category store created in the constructor and handed to FeedSdk whenever createFragment
     * receives explicit categories.
     */
    protected static CategoryManager sStore;

    /**
     * Last async init task; initSdk starts a new one only when this is null or finished, so
     * overlapping async calls are dropped.
     */
    protected static AsyncTask<Void, Void, Void> sInitTask = null;

    /**
     * An AsyncTask can be executed only once, so this instance serves only the single
     * non-night-mode preload started in the constructor.
     */
    AsyncTask<Void, Void, Void> preloadTask = new PreloadTask(this);

    public static void init(Context context) {
        reinit(context, null);
    }

    /**
     * A null context is ignored without notice. Otherwise init always runs synchronously, so
     * onInitComplete fires again on every call, even when the instance already exists.
     */
    public static void reinit(Context context, DetailHostConfig config) {
        if (context != null) {
            Log.d(TAG, "re init");
            initSdk(context, getProcessName(context), config, false);
        }
    }

    public static void initSdk(final Context context, final String processName, final DetailHostConfig config, final boolean asyncInit) {
        if (!asyncInit) {
            createInstance(context, processName, config);
            getInstance().onInitComplete();
            return;
        }
        // startTime and start are read back to back, so the "init start" log shows about 0 ms;
        // startTime is also handed to InitTask as the base for its later timings.
        final long startTime = System.currentTimeMillis();
        // While a previous task is pending or running, this call does nothing, and the config
        // passed here is not used.
        if (sInitTask == null || sInitTask.getStatus() == AsyncTask.Status.FINISHED) {
            final long start = System.currentTimeMillis();
            if (Logger.isDebug()) {
                Logger.d(TAG, "init start costTime = " + (start - startTime) + "ms");
            }
            sInitTask = new InitTask(startTime, context, processName, config);
            AsyncTaskUtils.execute(sInitTask, new Void[0]);
        }
    }

    /**
     * Double-checked locking: only the first call builds the instance, and later calls with
     * another context, process name or config leave it unchanged.
     */
    static void createInstance(Context context, String processName, DetailHostConfig config) {
        if (sInstance == null) {
            synchronized (MinusScreenSdk.class) {
                if (sInstance == null) {
                    sInstance = new MinusScreenSdk(context, processName, null, config);
                }
            }
        }
    }

    /**
     * Steps run in a set order. ActivityLauncher is initialized before copyAssets because
     * copyAssets looks for a top activity through it, FeedSdk.init runs before FeedSdk.getInstance
     * is used below, and detailController is assigned last.
     */
    protected MinusScreenSdk(Context context, String processName, String version, final DetailHostConfig config) {
        super(context, processName, version, config.getSdkConfig());
        long start = System.currentTimeMillis();
        this.config = config;
        hostParam = config.getHostParam();
        sStore = CategoryManager.create(context, config.getCategoryParam(), hostParam);
        ActivityLauncher.init(config.getApplication());
        copyAssets(context);
        long assetsCompleteTime = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d(TAG, "MinusScreenSdk create copy assets costTime = " + (assetsCompleteTime - start) + "ms");
        }
        SdkBootstrap.init(context);
        feedListener = new SdkFeedListener(this, config);
        FeedSdk.setNightModeEnabled(false);
        FeedSdk.init(context, processName, feedListener, false);
        DetailSdk.preInit(false);
        DetailSdk.init(context, processName, config, null, false);
        // In night mode the day-to-night map is filled on this thread, so it is ready before the
        // constructor returns. Otherwise filling is deferred to PreloadTask, which also applies
        // the current night-mode flag when it is done.
        if (MinusScreenAppData.getAppData().isNightMode()) {
            NightModeResources.fillDayNightMap();
            AppHelper.setDayToNightIds(NightModeResources.getDayToNightIds());
        } else
            AsyncTaskUtils.execute(preloadTask, new Void[0]);
        long preloadCompleteTime = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d(TAG, "MinusScreenSdk create init Res costTime = " + (preloadCompleteTime - start) + "ms");
        }
        SpipeConfig.setPlatformId("13");
        long end = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d(TAG, "sdkInitCompleteMinusScreenSdk create end costTime = " + (end - start) + "ms");
        }
        FeedSdk.getInstance().setFeedActionListener(new DetailNavigatorImpl());
        detailController = DetailSdk.getInstance();
    }

    /**
     * Does anything only when a context and a top activity are present; without a visible activity
     * nothing is copied and the base URL prefix is not set.
     */
    protected void copyAssets(Context context) {
        if (context != null && hasCurrentActivity()) {
            long start = System.currentTimeMillis();
            try {
                File destDir = new File(context.getFilesDir(), "ss_article");
                String destDirMd5 = Md5Utils.md5Hex(destDir);
                long end = System.currentTimeMillis();
                if (Logger.isDebug()) {
                    Logger.d(TAG, "MinusScreenSdk copy assets md5Hex costTime = " + (end - start) + "ms");
                }
                String baseUrlPrefixMd5 = MinusScreenAppData.getAppData().getBaseUrlPrefixMd5();
                if (Logger.isDebug()) {
                    Logger.d(TAG, "destDirMd5 = " + destDirMd5);
                    Logger.d(TAG, "baseUrlPrefixMd5 = " + baseUrlPrefixMd5);
                }
                // copy again when the directory is missing or its digest no longer matches the stored one
                boolean copyOk = ((destDirMd5 != null) && (!destDirMd5.equals(baseUrlPrefixMd5)));
                // Example: a stored digest "a1" and a current "b2" trigger a copy. Afterwards the
                // pre-copy digest "b2" is stored, because the digest is recomputed only when it
                // was null beforehand.
                if (!destDir.exists() || copyOk) {
                    AssetCopier.copy(context, ARTICLE, destDir.getAbsolutePath(), ApiUrls.ASSETS_CONFIG);
                    long copyCompleteTime = System.currentTimeMillis();
                    if (Logger.isDebug()) {
                        Logger.d(TAG, "MinusScreenSdk copy assets copy costTime = " + (copyCompleteTime - start) + "ms");
                    }
                    if (destDirMd5 == null)
                        destDirMd5 = Md5Utils.md5Hex(destDir);
                    MinusScreenAppData.getAppData().setBaseUrlPrefixMd5(destDirMd5);
                }
                // The prefix is set whether or not a copy happened, as long as nothing above
                // threw.
                MinusScreenAppData.getAppData().setBaseUrlPrefix(destDir);
                end = System.currentTimeMillis();
                if (Logger.isDebug()) {
                    Logger.d(TAG, "MinusScreenSdk copy assets end costTime = " + (end - start) + "ms");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Calls getInstance only to require an initialized SDK; it throws otherwise. A null or empty
     * category list yields a MultiCategoryFragment; otherwise FeedSdk builds a fragment for just
     * the given categories.
     */
    public static Fragment createFragment(FeedPagerCallback feedCallback, CategoryItem... categoryItems) {
        getInstance();
        if (categoryItems == null || categoryItems.length == 0) {
            return newCategoryFragment(feedCallback);
        }
        return FeedSdk.createFragment(feedCallback, sStore, categoryItems);
    }

    private static MultiCategoryFragment newCategoryFragment(FeedPagerCallback feedCallback) {
        MultiCategoryFragment multiCategoryFragment = new MultiCategoryFragment();
        multiCategoryFragment.setSsFeedCallback(feedCallback);
        return multiCategoryFragment;
    }

    /**
     * With async init this throws until InitTask's background step has run createInstance. The
     * exception type is IllegalArgumentException.
     */
    public static MinusScreenSdk getInstance() {
        if (sInstance == null) {
            throw new IllegalArgumentException("MinusScreenSdk not init");
        }
        return sInstance;
    }

    public static void registerCommonListener(CommonCallback commonListener) {
        DetailSdk.registerCommonListener(commonListener);
    }

    public static void setFeatureEnabled(boolean enabled) {
        MinusScreenAppData.getAppData().setRefreshEnabled(enabled);
    }

    /**
     * Returns the stored night-mode flag, the same flag the constructor uses to decide whether
     * resources are filled synchronously.
     */
    public static boolean isResReady() {
        return MinusScreenAppData.getAppData().isNightMode();
    }

    @Override
    public int getAppId() {
        return AppEnvironment.getDataVersion();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getAppName() {
        return AppEnvironment.getVersionName();
    }

    @Override
    public int getVersionCode() {
        return AppEnvironment.getVersionCode();
    }

    @Override
    public void appendParams(Map<String, String> paramsMap, boolean forHttps) {
        super.appendParams(paramsMap, forHttps);
    }

    @Override
    protected ArticleConfig createConfig() {
        return new MinusScreenAppData(this);
    }

    public static boolean hasCurrentActivity() {
        return ActivityLauncher.getTopActivity() != null;
    }

    /**
     * Log tag that InitTask also uses for its timing messages.
     */
    protected static final String TAG = "MinusScreenSdk";

    /**
     * Passed to AssetCopier.copy together with the ss_article destination under the app's files
     * directory.
     */
    public static final String ARTICLE = "article";

    private DetailSdk detailController;

    /**
     * Reads config through getInstance, which is this same singleton. Dispatch is skipped when
     * detailController was never set.
     */
    protected void onInitComplete() {
        getInstance().config.onSdkInitialized();
        if (detailController != null)
            detailController.dispatchInitCallbacks();
    }

    /**
     * The check uses this instance's detailController, but the bridge itself comes from
     * DetailSdk's static accessor.
     */
    public ArticleItem getDetailBridge() {
        if (detailController == null) {
            throw new IllegalArgumentException("please init Sdk first");
        }
        return DetailSdk.getDetailBridge();
    }

    private FeedCallback feedListener;
    private DetailHostConfig config;

    public static void registerArticleListener(AccountProvider accountProvider) {
        DetailSdk.setArticleConfig(accountProvider);
    }

    public static void setNightMode(boolean mode) {
        MinusScreenAppData.getAppData().setNightMode(mode);
    }

    public static void setWebViewProvider(MarkerInterface markerInterface) {
        ArticleConfig.setWebViewProvider(markerInterface);
    }

    public static void setDebugMode(boolean debugMode) {
        MinusScreenAppData.getAppData().setDebugMode(debugMode);
    }

    public static void setDetailEnabled(boolean enabled) {
        DetailSdk.setDebug(enabled);
    }

    public static void registerDetailListener(DetailArticleListener articleListener) {
        DetailSdk.setDetailArticleListener(articleListener);
    }
}
