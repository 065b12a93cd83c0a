/*
 * Holds the single SDK instance for the detail pages and the static setup around it. init either
 * builds the instance on the calling thread and then notifies the registered CommonCallback
 * listeners, or hands both steps to SdkInitTask, which builds in the background and notifies on
 * the main thread. Construction sets platform names and navigation listeners, copies bundled
 * article assets into app storage when they are missing or their hash changed, and prepares
 * night-theme ids. It also saves the base URL prefix in shared preferences for init2 and reinit.
 * The flag set by preInit takes effect only if set before construction.
 */
package com.ss.android.sdk.minusscreen.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.common.util.AssetCopier;
import com.ss.android.common.util.AsyncTaskUtils;
import com.ss.android.common.util.CallbackList;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.Md5Utils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.BaseArticleSdk;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.AccountProvider;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.spipe.SpipeConfig;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;
import com.ss.android.sdk.minusscreen.common.CommonCallback;
import com.ss.android.sdk.minusscreen.common.settings.ApiUrls;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;
import com.ss.android.sdk.minusscreen.detail.article.ArticlePresenter;
import com.ss.android.sdk.minusscreen.detail.article.DetailArticleListener;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;
import com.ss.android.sdk.minusscreen.detail.ui.DetailActivity;

import java.io.File;

public class DetailSdk extends BaseArticleSdk {

    /**
     * Written only under the class lock in createInstance. It is volatile so the unlocked first
     * check there, and getInstance, see a fully built object.
     */
    private static volatile DetailSdk instance;
    /**
     * The last async init task. A new one is started only when none exists or the last has
     * finished.
     */
    private static AsyncTask<Void, Void, Void> initTask;
    /**
     * When false, the constructor neither registers the host config for the init callback nor
     * prepares night-theme ids.
     */
    private static boolean initAssets = true;
    private static boolean initialized = false;
    /**
     * Listeners waiting for onSdkInitialized; each is removed after it has been told.
     */
    private static CallbackList<CommonCallback> callbacks = new CallbackList<>();
    /**
     * Starts as the given base URL prefix. copyAssets runs before the trimming below, so it sees
     * the prefix as given, or "article" when that is empty.
     */
    private String articlePath;

    /**
     * Created with each instance, so the background theme preparation can run once per instance.
     */
    AsyncTask<Void, Void, Void> assetsTask = new AssetsPrepareTask(this);

    /**
     * Goes through getInstance, so calling it before initialisation throws.
     */
    public static boolean isLephone() {
        return "lephone".equalsIgnoreCase(DetailSdk.getInstance().getChannel());
    }

    private DetailSdk(Context context, String platformName,String assetsPath, DetailHostConfig config, String baseUrlPrefix) {
        super(context, platformName, assetsPath, config.getNetworkClient());

        String  articlePlatformName = context.getResources().getString(
                ResourceHelper.getInstance().getIdentifier("string", "jrtt_account_plat_name"));
        PlatformItem.setPlatformName(articlePlatformName);
        EssayPresenter.setPlatformName(articlePlatformName);
        AppEnvironment.getInstance().setFeedActionListener(new DetailNavigatorImpl());

        this.articlePath = baseUrlPrefix;
        ActivityLauncher.init(config.getApplication());

        copyAssets(context);

        // In night mode the map is built and installed on this thread before the constructor
        // returns. Otherwise AssetsPrepareTask builds it later and then also applies the
        // night-mode setting.
        if (initAssets) {
            callbacks.add(config);
            if (AppEnvironment.getInstance().isNightMode()) {
                NightThemeResources.populate();
                AppHelper.setDayToNightIds(NightThemeResources.getNightThemeMap());
            } else {
                AsyncTaskUtils.execute(assetsTask,new Void[]{});
            }
        }

        // Keeps only the text before the first "/article". For example, "base/article/detail"
        // becomes "base".
        if (this.articlePath != null && this.articlePath.contains("/article")) {
            this.articlePath = this.articlePath.split("/article")[0];
        }

        SpipeConfig.setPlatformId("13");

        registerUiListener(new DetailNavigatorImpl());


        // Saved so that init2 and reinit can rebuild with the same prefix.
        if (!TextUtils.isEmpty(baseUrlPrefix)) {
            saveAssetsPath(context, baseUrlPrefix);
        }
    }

    /**
     * Synchronous init that uses the process name as platform name and the saved prefix, which is
     * null when none was ever saved. A null context does nothing.
     */
    public static void init2(Context context, DetailHostConfig hostConfig) {
        if (context != null) {
            init(context, getProcessName(context), hostConfig,  loadAssetsPath(context), false);
        }
    }


    /**
     * Written with commit, so the value is on disk when this returns. Empty paths and a null
     * context are ignored.
     */
    public static void saveAssetsPath(Context context, String baseLocalPath) {
        if (context != null) {
            if (!TextUtils.isEmpty(baseLocalPath)) {
                SharedPreferences.Editor editor =
                        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
                editor.putString("assets_path", baseLocalPath);
                editor.commit();
            }
        }
    }

    /**
     * Returns null when the context is null or nothing was saved. Because saveAssetsPath never
     * stores an empty path, a saved value is non-empty.
     */
    public static String loadAssetsPath(Context context) {
        String localPath = null;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
            if (sp.contains("assets_path")) {
                localPath = sp.getString("assets_path", "");
            }
        }
        return localPath;
    }

    /**
     * Throws until createInstance has completed at least once.
     */
    public static DetailSdk getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("please call init(String platName); to init Sdk first");
        } else {
            return instance;
        }
    }

    /**
     * When async is true and a task is still running, the call is dropped, including its host
     * config. The synchronous branch builds the instance and notifies listeners on the calling
     * thread.
     */
    public static void init(Context context, String platformName, DetailHostConfig hostConfig, String baseUrlPrefix,  boolean async) {
        if (async) {
            long st = System.currentTimeMillis();
            if (initTask == null || initTask.getStatus() == AsyncTask.Status.FINISHED) {
                long st2 = System.currentTimeMillis();
                if (Logger.isDebug()) {
                    Logger.d("MinusScreenSdk", "init start costTime = " + (st2 - st) + "ms");
                }
                initTask = new SdkInitTask(st, context, platformName , hostConfig, baseUrlPrefix );
                AsyncTaskUtils.execute(initTask, new Void[0]);
            }
        } else {
            createInstance(context, platformName, hostConfig, baseUrlPrefix );
            getInstance().dispatchInitCallbacks();
        }
    }

    /**
     * Double-checked locking. Only the first successful call builds the instance; later calls with
     * other arguments change nothing.
     */
    public static void createInstance(Context context, String platformName, DetailHostConfig hostConfig, String baseUrlPrefix) {
        if (instance == null) {
            synchronized (DetailSdk.class) {
                if (instance == null) {
                    instance = new DetailSdk(context, platformName, null,  hostConfig, baseUrlPrefix);
                    initialized = true;
                }
            }
        }
    }

    public static ArticleItem getDetailBridge() {
        return DetailActivity.getCurrentArticle();
    }

    /** The host's listener of the detail page, kept for the page. */
    private static DetailArticleListener detailArticleListener;

    public static void setDetailArticleListener(DetailArticleListener listener) {
        detailArticleListener = listener;
    }

    public static void setArticleConfig(AccountProvider builder) {
        EssayPresenter.setAccountProvider(builder);
    }

    /**
     * Set true only after the constructor returns, inside the lock.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    @Override
    public int getAppId() {
        return AppEnvironment.getAppId();
    }

    @Override
    public String getPlatformName() {
        return platformName;
    }

    @Override
    public String getVersionName() {
        return AppEnvironment.getVersionName();
    }

    @Override
    public int getVersionCode() {
        return AppEnvironment.getVersionCode();
    }

    public static boolean hasActivity() {
        return ActivityLauncher.getCurrentActivity() != null;
    }

    /**
     * Read by the constructor, so it must be called before the first init or createInstance.
     */
    public static void preInit(boolean initAssets) {
        DetailSdk.initAssets = initAssets;
    }

    public static void setDebug(boolean enable) {
        AppEnvironment.getInstance().setDebug(enable);
    }

    /**
     * Passes a null host config. With an existing instance this only dispatches pending callbacks.
     */
    public static void reinit(Context context) {
        Log.d("DetailSdk", "re init");
        DetailSdk.init2(context,null);
    }

    public static void setArticlePresenter(ArticlePresenter articlePresenter) {
        EssayPresenter.setArticlePresenter(articlePresenter);
    }

    /**
     * Runs only with a context and a current activity. Assets are copied from articlePath into
     * files/ss_article when that folder is missing, or when its hash is known and differs from the
     * stored one. The stored hash becomes the one taken before copying, or one taken after copying
     * when the first was null. The folder is then set as the base URL prefix. Any throwable is
     * caught and printed, so a failed copy never stops construction.
     */
    protected void copyAssets(Context context) {
        if (context != null && hasActivity()) {
            long st = System.currentTimeMillis();
            try {
                File fileTargetPath = new File(context.getFilesDir(), "ss_article");
                if (TextUtils.isEmpty(articlePath)) {
                    articlePath = "article";
                }

                final String destDirMd5 = Md5Utils.md5Hex(fileTargetPath);
                long st2 = System.currentTimeMillis();
                if (Logger.isDebug()) {
                    Logger.d("MinusScreenSdk", "MinusScreenSdk copy assets md5Hex costTime = " + (st2 - st) + "ms");
                }
                final String baseUrlPrefixMd5 = AppEnvironment.getInstance().getBaseUrlPrefixMd5();
                if (Logger.isDebug()) {
                    Logger.d("MinusScreenSdk", "destDirMd5 = " + destDirMd5);
                    Logger.d("MinusScreenSdk", "baseUrlPrefixMd5 = " + baseUrlPrefixMd5);
                }
                if (!fileTargetPath.exists() ||
                        (destDirMd5 != null && !destDirMd5.equals(baseUrlPrefixMd5))) {
                    AssetCopier.copy(context,
                            articlePath, fileTargetPath.getAbsolutePath(), ApiUrls.ASSETS_CONFIG);
                    final long st3 = System.currentTimeMillis();
                    if (Logger.isDebug()) {
                        Logger.d("MinusScreenSdk", "MinusScreenSdk copy assets copy costTime = " + (st3 - st) + "ms");
                    }

                    final String newDestMd5 = destDirMd5 == null ? Md5Utils.md5Hex(fileTargetPath) : destDirMd5;
                    AppEnvironment.getInstance().setBaseUrlPrefixMd5(newDestMd5);
                }
                AppEnvironment.getInstance().setBaseUrlPrefix(fileTargetPath);
                long st4 = System.currentTimeMillis();
                if (Logger.isDebug()) {
                    Logger.d("MinusScreenSdk", "MinusScreenSdk copy assets end costTime = " + (st4 - st) + "ms");
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /** A listener of the host that hears, once, that the SDK is initialised (dispatchInitCallbacks). */
    public static void registerCommonListener(CommonCallback listener) {
        callbacks.add(listener);
    }

    /**
     * Synchronized, so overlapping dispatches on one instance cannot both notify the same
     * listener. Each listener is called once and then removed, so a later dispatch only reaches
     * listeners registered since.
     */
    public synchronized void dispatchInitCallbacks() {
        if (callbacks == null) {
            return;
        }
        for (Object o : callbacks) {
            if (o instanceof CommonCallback) {
                CommonCallback env = (CommonCallback) o;
                if (env != null) {
                    env.onSdkInitialized();
                    callbacks.remove(env);
                }
            }
        }
    }

    public void registerUiListener(FeedActionListener listener) {
        AppEnvironment.getInstance().setFeedActionListener(listener);
    }

    /**
     * Returns an AppEnvironment bound to this SDK, used as the article config.
     */
    @Override
    protected ArticleConfig createConfig() {
        return new AppEnvironment(this);
    }


}
