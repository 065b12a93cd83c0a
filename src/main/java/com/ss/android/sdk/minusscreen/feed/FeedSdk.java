/*
 * Sets up and holds the single feed SDK instance; construction wires the host callback, category
 * manager, night-mode resources, pull-to-refresh loading style and click handler into shared
 * static state. init creates the instance either directly or through SdkInitTask on a background
 * thread, and getInstance throws until it exists, so static helpers such as openDetail and
 * createFragment must only run after setup. Detail requests end in openDetail, which trims the URL
 * and hands it to the stored FeedCallback.
 */
package com.ss.android.sdk.minusscreen.feed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ss.android.common.util.AsyncTaskUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.ArticleSdk;
import com.ss.android.sdk.article.base.app.ArticleAppRegistry;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.CategoryManager;
import com.ss.android.sdk.minusscreen.common.settings.SdkBootstrap;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;
import com.ss.android.sdk.minusscreen.feed.ui.CategoryArticleFragment;

public class FeedSdk extends ArticleSdk
{
  /**
   * Read only in the constructor, so setNightModeEnabled must be called before the instance is
   * built to have any effect.
   */
  private static boolean nightModeEnabled = true;
  /**
   * Volatile so the double-checked locking in initSdk publishes a fully constructed object.
   */
  protected static volatile FeedSdk instance;
  /**
   * Static and overwritten by every construction, including with null; read by openDetail and
   * SdkInitTask.
   */
  protected static FeedCallback feedCallback;
  /**
   * The last background init task; init starts a new one only when none exists or the previous one
   * has finished.
   */
  protected static AsyncTask<Void, Void, Void> sdkInitTask;
  AsyncTask<Void, Void, Void> initTask = new FeedInitTask(this);
  public CategoryItem allCategory;
  private static CategoryManager categoryManager;

  public FeedSdk(Context paramContext, String paramString1, String paramString2, FeedCallback paramFeedCallback)
  {
    // The SdkConfig comes from the callback, or is null when there is none; the superclass
    // receives the application context rather than the given one.
    super(paramContext.getApplicationContext(), paramString1, paramString2, paramFeedCallback == null ? null : paramFeedCallback.getSdkConfig());
    this.tag = "FeedSdk";
    this.allCategory = new CategoryItem("__all__", paramContext.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_category_all")));
    categoryManager = CategoryManager.create(paramContext, null, this.appContext);
    feedCallback = paramFeedCallback;
    ArticleAppRegistry.register(feedCallback);
    SdkBootstrap.init(paramContext);
    initNightModeMap();
    // Registers the style factory through a static setter on PullToRefreshBase, not on a single
    // view.
    PullToRefreshBase.setAnimationStyle(new AnimationStyleFactory(this));
    setFeedActionListener(new FeedActionHandler());
  }

  private void initNightModeMap()
  {
    if (nightModeEnabled)
    {
      NightModeResMap.fillNightModeMap();
      AppHelper.setDayToNightIds(NightModeResMap.getDayToNightIds());
    }
  }

  public static void addToCache(Context paramContext, CacheItem paramCacheEntry, int paramInt)
  {
    ArticleDbCache.getInstance(paramContext).queueCell(paramCacheEntry);
  }

  @TargetApi(11)
  public static CategoryArticleFragment createFragment(FeedPagerCallback paramFeedPagerCallback, CategoryManager paramCategoryManager, CategoryItem... paramArrayOfCategoryItem)
  {
    CategoryItem localCategoryItem1 = null;
    // Only the first category is used; with none given, or a null first one, the instance's
    // all-category is used, e.g. createFragment(cb, mgr) opens "__all__".
    if ((paramArrayOfCategoryItem != null) && (paramArrayOfCategoryItem.length > 0))
      localCategoryItem1 = paramArrayOfCategoryItem[0];
    CategoryItem localCategoryItem2 = localCategoryItem1;
    if (localCategoryItem1 == null)
      localCategoryItem2 = getInstance().allCategory;
    Logger.v("MinusScreenSdk", "getItem " + localCategoryItem2.category);
    Bundle localBundle = new Bundle();
    localBundle.putString("category", localCategoryItem2.category);
    localBundle.putInt("categorytype", localCategoryItem2.type);
    localBundle.putBoolean("use_info_structure", true);
    CategoryArticleFragment localObject = null;
    // Only types 4, 3 and 1 get a fragment; any other type returns null.
    if ((localCategoryItem2.type == 4) || (localCategoryItem2.type == 3) || (localCategoryItem2.type == 1))
    {
      localObject = new CategoryArticleFragment();
      localObject.setFeedCallback(paramFeedPagerCallback);
    }
    if (localObject != null)
      localObject.setArguments(localBundle);
    return localObject;
  }

  public static FeedSdk getInstance()
  {
    // Thrown until initSdk has completed, including while a background init is still running.
    if (instance == null)
      throw new IllegalArgumentException("MinusScreenSdk not init");
    return instance;
  }

  static void initSdk(Context paramContext, String paramString, FeedCallback paramFeedCallback)
  {
    if (instance == null)
    {
      synchronized (FeedSdk.class)
      {
        // Rechecked under the class lock so two racing callers construct only one instance.
        if (instance == null)
          instance = new FeedSdk(paramContext, paramString, null, paramFeedCallback);
      }
    }
  }

  public static void init(Context paramContext, String paramString, FeedCallback paramFeedCallback, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // A call while an earlier task is pending or running is dropped, even when it carries other
      // arguments.
      if ((sdkInitTask == null) || (sdkInitTask.getStatus() == AsyncTask.Status.FINISHED))
      {
        sdkInitTask = new SdkInitTask(paramContext, paramString, paramFeedCallback);
        AsyncTaskUtils.execute(sdkInitTask, new Void[0]);
      }
    }
    else
      initSdk(paramContext, paramString, paramFeedCallback);
  }

  public static void openDetail(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean)
  {
    if (Logger.isDebugMode())
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("source = ").append(paramString1).append(" ");
      localStringBuilder.append("title = ").append(paramString2).append(" ");
      localStringBuilder.append("keywords= ").append(paramString3).append(" ");
      localStringBuilder.append("url = ").append(paramString4);
      Logger.d("Detail", localStringBuilder.toString());
    }
    String str = normalizeUrl(paramString4);
    // Throws when the SDK is not initialized; with no stored callback the request is dropped after
    // the debug log.
    if (getInstance().feedCallback != null)
      getInstance().feedCallback.openDetail(paramString1, paramString2, paramString3, str, paramBoolean);
  }

  public static void reInit(Context paramContext)
  {
    if (paramContext != null)
    {
      Log.d("FeedSdk", "RE INIT");
      // Synchronous init with the process name and no callback; it builds nothing if an instance
      // already exists.
      init(paramContext, getProcessName(paramContext), null, false);
    }
  }

  public static void setNightModeEnabled(boolean paramBoolean)
  {
    nightModeEnabled = paramBoolean;
  }

  @Override
  public String getLogTag()
  {
    return this.tag;
  }

  @Override
  public String getAppName()
  {
    return AppEnvironment.getAppName();
  }

  @Override
  public int getChannelId()
  {
    return AppEnvironment.getChannelId();
  }

  @Override
  public int getSdkType()
  {
    return AppEnvironment.getSdkType();
  }

  public void setFeedActionListener(FeedActionListener paramFeedActionListener)
  {
    AppEnvironment.getInstance().setFeedActionListener(paramFeedActionListener);
  }

  public static String normalizeUrl(String paramString)
  {
    return NetworkUtils.trimUrl(paramString);
  }

  @Override
  protected ArticleConfig createConfig()
  {
    return new AppEnvironment(this);
  }
}
