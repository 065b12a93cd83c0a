/*
 * Holds the SDK's app-wide settings and in-memory feed state in one ArticleConfig subclass,
 * reached through getInstance. Settings move three ways: readSettings loads them from
 * SharedPreferences, applyRemoteSettings merges a server JSON object and reports whether anything
 * changed, and writeSettings puts them back into an editor, while several setters write their
 * single key at once. A changed remote setting or a resumed activity calls loadWhiteListStrings,
 * which may start FetchJsTask to download a script into the files directory and record its version
 * and MD5. Per-category cache state in cacheStates is paired with a queue of CategoryTip fetches
 * that CacheWriteTask runs one at a time and feeds back through initInstance. Messages from
 * uiHandler, handled in handleMessage, update the article memory cache and notify the registered
 * listeners.
 */
package com.ss.android.sdk.minusscreen.common.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.util.DisplayMetrics;

import com.ss.android.common.util.CallbackList;
import com.ss.android.common.util.ImageDisplayConfig;
import com.ss.android.common.cache.MemoryCache;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.Md5Utils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PrefsUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.host.AppConfig;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.db.OpDbHelper;
import com.ss.android.sdk.article.base.app.stats.StatsManager;
import com.ss.android.sdk.article.base.app.stats.SubjectStats;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.minusscreen.app.AdsAppActivity;
import com.ss.android.sdk.minusscreen.common.api.CacheManager;
import com.ss.android.sdk.minusscreen.common.article.history.LastReadManager;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQueryThread;
import com.ss.android.sdk.minusscreen.common.article.query.CategoryTip;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.entity.filter.CategoryFilter;
import com.ss.android.sdk.minusscreen.common.entity.report.ReportOption;
import com.ss.android.sdk.minusscreen.common.model.feed.EssayImageListData;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields mirror a preference key of the same name in snake_case; their defaults come from
 * readSettings, not from the initializers, once settings are loaded.
 */
public class AppEnvironment extends ArticleConfig {
  /**
   * A file: URI string of a local directory, always ending in a slash once set through
   * setBaseUrlPrefix; null until then, and neither read nor written with the other settings.
   */
  protected String baseUrlPrefix;
  /**
   * Persisted under base_url_prefix_md5, both at once by its setter and again by writeSettings.
   */
  protected String baseUrlPrefixMd5;
  protected String repostInputHint;
  /**
   * The four option fields keep the server's JSON array text; the matching List fields are parsed
   * from them lazily by the getters.
   */
  protected String reportOptions;
  protected String reportUserOptions;
  protected String reportCommentOptions;
  protected String essayReportOptions;
  /**
   * Preload counts, 10, 5 and 3 by default; getPreloadCount picks one by network type, and remote
   * values are only accepted above 0.
   */
  protected int preloadCountMax;
  protected int preloadCountNormal;
  protected int preloadCountMin;
  /**
   * Category timings in seconds; 0 or less makes getRefreshIntervalSeconds, getCacheExpirySeconds
   * and getTipDurationSeconds fall back to their defaults.
   */
  protected int categoryRefreshInterval = 0;
  protected int categoryTipInterval = 0;
  protected int categoryTipDuration;
  protected int categoryForceStreamInterval = 0;
  private int articleCommentMaxLength;
  private String articleCommentTooLongTips;
  private Essay currentEssay;
  private long pendingEssayId;
  private ArticleCallback itemType;
  /**
   * The script version, MD5 and URL the server announces; the saved pair below describes the file
   * last stored by FetchJsTask.
   */
  protected int jsVersion;
  protected String jsMd5;
  protected String jsUrl;
  protected int savedJsVersion;
  protected String savedJsMd5;
  /**
   * A strong reference set by setFeedActionListener, unlike listenerRef, which is held weakly.
   */
  protected FeedActionListener stateView;
  private String selectedCity;
  private String currentCityName;
  protected String localCityName = "";
  protected boolean firstOffline = true;
  protected String articleHostList = "";
  protected String articleContentHostList = "";
  protected boolean interactiveEnabled = false;
  /**
   * A report type of -1 means none has been received; applyRemoteSettings only accepts types of 0
   * or more.
   */
  private int detailReportType = -1;
  private String detailReportText = "";
  private int essayReportType = -1;
  private String essayReportText = "";
  private int essayCommentDetailEnabled = 0;
  private int lazyLoadPolicy = 0;
  protected int clickShowLargeImageBtn = 0;
  private long lastSyncEntryGroupListTime = 0L;
  /**
   * 86400 seconds, that is one day.
   */
  private int syncIntervalSeconds = 86400;
  private boolean offlineMode = false;
  private int videoStatisticsFlag = 0;
  /**
   * The video settings start at these defaults, but applyRemoteSettings takes any value the server
   * sends for them.
   */
  private int videoPlayRetryInterval = 15;
  private int videoPlayRetryPolicy = 1;
  private int showVideoSeekbar = 1;
  private int searchWapMode = 1;
  
  /**
   * Null means the list must be parsed again from its JSON text on the next getter call;
   * applyRemoteSettings nulls a list whenever its text changes.
   */
  protected List<ReportOption> reportOptionList, reportUserOptionList, reportCommentOptionList, essayReportOptionList;
  
  /**
   * Kept in memory only; it is not part of readSettings or writeSettings.
   */
  private long lastRefreshTime = 0L;
  
  /**
   * These four flags live only in memory and start enabled each time the object is created.
   */
  private boolean imageAutoLoad = true;
  private boolean downloadEnabled = true;
  private boolean shareEnabled = true;
  private boolean commentEnabled = true;
  
  public boolean isDownloadEnabled()
  {
    return this.downloadEnabled;
  }
  
  public void setImageAutoLoad(boolean imageAutoLoad)
  {
    this.imageAutoLoad = imageAutoLoad;
  }
  
  public boolean isImageAutoLoad()
  {
    return imageAutoLoad;
  }
  
  public void setCommentEnabled(boolean enabled)
  {
    this.commentEnabled = enabled;
  }
  
  /**
   * Returns the flag set by setCommentEnabled.
   */
  public boolean isCommentEnabled2()
  {
    return commentEnabled;
  }
  
  public boolean isShareEnabled()
  {
    return this.shareEnabled;
  }
  
  public long getLastRefreshTime() {
    return lastRefreshTime;
  }
  
  public void setLastRefreshTime(long lastRefreshTime) {
    this.lastRefreshTime = lastRefreshTime;
  }
  
  public Essay getPendingEssay()
  {
    // Returns what setPendingEssay stored; it stays until replaced.
    return this.currentEssay;
  }
  
  public void setPendingEssay(Essay currentEssay) {
    this.currentEssay = currentEssay;
  }
  
  /** The id of the essay the next essay page opens, when it is opened by id alone. */
  public long getPendingEssayId() {
    return pendingEssayId;
  }
  
  public void setPendingEssayId(long pendingEssayId) {
    this.pendingEssayId = pendingEssayId;
  }
  
  public void setSelectedCity(String selectedCity) {
    this.selectedCity = selectedCity;
  }
  
  public String getSelectedCity() { return this.selectedCity; }
  
  public void setPendingType(ArticleCallback itemType) {
    this.itemType = itemType;
  }
  
  public String getBaseUrlPrefix() {
    return baseUrlPrefix;
  }
  
  public void setBaseUrlPrefix(File localDir) {
    if (localDir != null) {
      baseUrlPrefix = Uri.fromFile(localDir).toString();
      if (!baseUrlPrefix.endsWith("/")) {
        baseUrlPrefix = (baseUrlPrefix + "/");
      }
    }
  }
  
  public String getBaseUrlPrefixMd5() {
    return this.baseUrlPrefixMd5;
  }
  
  public void setBaseUrlPrefixMd5(String baseUrlPrefixMd5) {
    this.baseUrlPrefixMd5 = baseUrlPrefixMd5;
    
    // Written at once rather than waiting for writeSettings, so the value survives even if no full
    // settings save follows.
    SharedPreferences.Editor editor = getSettingsPrefs(appContext).edit();
    editor.putString("base_url_prefix_md5", this.baseUrlPrefixMd5);
    PrefsUtils.apply(editor);
  }
  
  @Override
  public SpipeItem createFeedItem(FakeItemKey fakeItem, ArticleCallback type)
  {
    // A null key gives null.
    if (fakeItem == null) {
      return null;
    }
    // ARTICLE and every type not matched below build an ArticleItem from group id, item id and
    // aggregation type; IMAGE and ESSAY build an Essay from the group id and type alone.
    if (type == ArticleCallback.ARTICLE) {
      return new ArticleItem(fakeItem.groupId, fakeItem.mItemId, fakeItem.aggrType);
    }
    if ((type == ArticleCallback.IMAGE) || (type == ArticleCallback.ESSAY)) {
      return new Essay(fakeItem.groupId, type);
    }
    return new ArticleItem(fakeItem.groupId, fakeItem.mItemId, fakeItem.aggrType);
  }
  
  public AppEnvironment(AppConfig appConfig) {
    super(appConfig);
  }
  
  private static int dataVersion = 132;
  
  public static int getDataVersion() { return dataVersion; }
  
  public static String getVersionName() {
    return "4.8.6";
  }
  
  public static int getVersionCode() { return 486; }
  
  /**
   * The instance comes from ArticleConfig; a null instance or one of another subclass fails the
   * instanceof test and throws, so settings must be set up before the first call.
   */
  public static AppEnvironment getInstance() {
    if ((!(instance instanceof AppEnvironment))) {
      throw new IllegalStateException("AppData not init or invalid");
    }
    return (AppEnvironment)instance;
  }
  
  protected long lastActiveTime = 0L;
  protected int lastReadRefresh = 0;
  
  /**
   * Held weakly so this long-lived object does not keep the listener alive.
   */
  private WeakReference<ListenerRef> listenerRef;
  
  @Override
  protected void readSettings(SharedPreferences prefs)
  {
    super.readSettings(prefs);
    localCityName = prefs.getString("local_city_name", "");
    currentCityName = prefs.getString("current_city_name", "");
    firstOffline = prefs.getBoolean("first_offline", true);
    repostInputHint = prefs.getString("repost_input_hint", null);
    lastReadRefresh = prefs.getInt("last_read_refresh", 0);
    hasShownDislikeDlg = prefs.getBoolean("has_show_dislike_reading_dlg", false);
    tryShowDislikeCount = prefs.getInt("try_show_dislike_reading_dlg_count", 0);
    loadImagePref = prefs.getInt("load_image_pref", 0);
    // Valid values are 0 to 2; isNetworkImageAllowed treats 2 as images on wifi only.
    if ((loadImagePref < 0) || (loadImagePref > 2)) {
      loadImagePref = 0;
    }
    // The boolean resource is found by name through ResourceHelper, not by a generated id.
    boolean isLargeScreen = appContext.getResources().getBoolean(ResourceHelper.getInstance().getIdentifier("bool", "jrtt_is_large_screen"));
    
    // The default font size applies only when font_size_pref was never stored: 0 on normal
    // screens, 2 on large screens, and 3 on large screens with densityDpi of 300 or more whose
    // pixel size also passes isLargePad.
    int defaultFontSize = 0;
    if (isLargeScreen)
    {
      DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
      boolean isHighDPI = metrics.densityDpi >= 300;
      if ((isHighDPI) && (isLargePad(appContext, metrics.widthPixels, metrics.heightPixels))) {
        defaultFontSize = 3;
      } else {
        defaultFontSize = 2;
      }
    }
    fontSizePref = prefs.getInt("font_size_pref", defaultFontSize);
    // Valid sizes are 0 to 3; anything else falls back to 0, even on a large screen.
    if ((fontSizePref < 0) || (fontSizePref > 3)) {
      fontSizePref = 0;
    }
    listCommentPref = prefs.getInt("list_comment_pref", 0);
    if ((listCommentPref < 0) || (listCommentPref > 2)) {
      listCommentPref = 0;
    }
    showListDigg = prefs.getInt("show_list_digg", 1);
    // Only overwritten when the key has been stored, so the field keeps its initializer otherwise.
    if (prefs.contains("show_abstract")) {
      showAbstract = prefs.getBoolean("show_abstract", false);
    }
    sendEveryItemShow = prefs.getInt("send_every_item_show", 0);
    
    preloadCountMax = prefs.getInt("preload_count_max", 10);
    preloadCountNormal = prefs.getInt("preload_count_normal", 5);
    preloadCountMin = prefs.getInt("preload_count_min", 3);
    articleHostList = prefs.getString("article_host_list", "");
    articleContentHostList = prefs.getString("article_content_host_list", "");
    
    // The host lists are handed to ArticleQueryThread at load time, so queries use them before any
    // remote update; an empty or unparsable list hands over null.
    ArticleQueryThread.setFullHosts(parseHostList(articleHostList));
    ArticleQueryThread.setFallbackHosts(parseHostList(articleContentHostList));
    
    categoryRefreshInterval = prefs.getInt("category_refresh_interval", 0);
    categoryTipInterval = prefs.getInt("category_tip_interval", 0);
    categoryTipDuration = prefs.getInt("category_tip_duration", 0);
    categoryForceStreamInterval = prefs.getInt("category_force_stream_interval", 0);
    
    // 2000 characters until the server sends another limit.
    articleCommentMaxLength = prefs.getInt("article_comment_max_text_length", 2000);
    articleCommentTooLongTips = prefs.getString("article_comment_too_long_tips", "");
    
    interactiveEnabled = prefs.getBoolean("interactive_enabled", true);
    
    detailReportType = prefs.getInt("detail_report_type", -1);
    detailReportText = prefs.getString("detail_report_text", "");
    essayReportType = prefs.getInt("essay_report_type", -1);
    essayReportText = prefs.getString("essay_report_text", "");
    essayCommentDetailEnabled = prefs.getInt("essay_comment_detail_enabled", 0);
    
    disableArticleInfoLayer = prefs.getBoolean("disable_article_info_layer", false);
    // 600 seconds by default; values from the server are capped at 3600.
    articleExpireSeconds = prefs.getInt("article_expire_seconds", 600);
    
    hackWebcoreHandler = prefs.getBoolean("hack_webcore_handler", false);
    hackWebcoreHandlerZte = prefs.getBoolean("hack_webcore_handler_zte", false);
    hackWebcoreHandlerAll = prefs.getBoolean("hack_webcore_handler_all", false);
    
    jsVersion = prefs.getInt("js_version", 0);
    jsMd5 = prefs.getString("js_md5", "");
    jsUrl = prefs.getString("js_url", "");
    savedJsVersion = prefs.getInt("saved_js_version", 0);
    savedJsMd5 = prefs.getString("saved_js_md5", "");
    
    lazyLoadPolicy = prefs.getInt("lazy_load_policy", 0);
    clickShowLargeImageBtn = prefs.getInt("click_show_large_image_btn", 0);
    
    lastSyncEntryGroupListTime = prefs.getLong("last_sync_entry_group_list_time", 0L);
    
    videoStatisticsFlag = prefs.getInt("video_statistics_flag", 0);
    videoPlayRetryInterval = prefs.getInt("video_play_retry_interval", 15);
    videoPlayRetryPolicy = prefs.getInt("video_play_retry_policy", 1);
    showVideoSeekbar = prefs.getInt("show_video_seekbar", 1);
    
    searchWapMode = prefs.getInt("search_wap_mode", 1);
    // Only the raw JSON text is read here; the parsed lists stay null until their getters are
    // called.
    reportOptions = prefs.getString("report_options", null);
    reportUserOptions = prefs.getString("report_user_options", null);
    essayReportOptions = prefs.getString("essay_report_options", null);
    reportCommentOptions = prefs.getString("report_comment_options", null);
    baseUrlPrefixMd5 = prefs.getString("base_url_prefix_md5", null);
  }
  
  @Override
  protected void writeSettings(SharedPreferences.Editor editor)
  {
    super.writeSettings(editor);
    editor.putString("local_city_name", localCityName);
    editor.putString("current_city_name", currentCityName);
    editor.putBoolean("first_offline", firstOffline);
    editor.putString("repost_input_hint", repostInputHint);
    editor.putInt("last_read_refresh", lastReadRefresh);
    editor.putInt("load_image_pref", loadImagePref);
    editor.putInt("font_size_pref", fontSizePref);
    editor.putInt("list_comment_pref", listCommentPref);
    editor.putInt("show_list_digg", showListDigg);
    editor.putBoolean("show_abstract", showAbstract);
    editor.putInt("send_every_item_show", sendEveryItemShow);
    editor.putInt("preload_count_max", preloadCountMax);
    editor.putInt("preload_count_normal", preloadCountNormal);
    editor.putInt("preload_count_min", preloadCountMin);
    editor.putString("article_host_list", articleHostList);
    editor.putString("article_content_host_list", articleContentHostList);
    editor.putInt("category_refresh_interval", categoryRefreshInterval);
    editor.putInt("category_tip_interval", categoryTipInterval);
    editor.putInt("category_tip_duration", categoryTipDuration);
    editor.putInt("category_force_stream_interval", categoryForceStreamInterval);
    editor.putInt("article_comment_max_text_length", articleCommentMaxLength);
    editor.putString("article_comment_too_long_tips", articleCommentTooLongTips);
    editor.putBoolean("interactive_enabled", interactiveEnabled);
    editor.putInt("detail_report_type", detailReportType);
    editor.putString("detail_report_text", detailReportText);
    editor.putInt("essay_report_type", essayReportType);
    editor.putString("essay_report_text", essayReportText);
    editor.putInt("essay_comment_detail_enabled", essayCommentDetailEnabled);
    editor.putBoolean("disable_article_info_layer", disableArticleInfoLayer);
    editor.putInt("article_expire_seconds", articleExpireSeconds);
    editor.putBoolean("hack_webcore_handler", hackWebcoreHandler);
    editor.putBoolean("hack_webcore_handler_zte", hackWebcoreHandlerZte);
    editor.putBoolean("hack_webcore_handler_all", hackWebcoreHandlerAll);
    editor.putInt("lazy_load_policy", lazyLoadPolicy);
    
    // Pulls a sync time that lies in the future, for example after the clock was set back, to the
    // current time.
    long curr_time = System.currentTimeMillis();
    if (lastSyncEntryGroupListTime > curr_time) {
      lastSyncEntryGroupListTime = curr_time;
    }
    
    editor.putInt("video_statistics_flag", videoStatisticsFlag);
    editor.putInt("video_play_retry_interval", videoPlayRetryInterval);
    editor.putInt("video_play_retry_policy", videoPlayRetryPolicy);
    editor.putInt("show_video_seekbar", showVideoSeekbar);
    editor.putInt("search_wap_mode", searchWapMode);
    editor.putString("report_options", reportOptions);
    editor.putString("report_user_options", reportUserOptions);
    editor.putString("report_comment_options", reportCommentOptions);
    editor.putString("essay_report_options", essayReportOptions);
    editor.putString("base_url_prefix_md5", baseUrlPrefixMd5);
  }
  
  @Override
  protected boolean applyRemoteSettings(JSONObject json)
  {
    boolean change = super.applyRemoteSettings(json);
    boolean reload_js = false;
    
    // Whatever optStringSetting returns replaces the hint when the two differ.
    String val = optStringSetting(json, "repost_input_hint");
    if (!StringUtils.equal(val, repostInputHint)) {
      repostInputHint = val;
      change = true;
    }
    

    int ivalue = optIntSetting(json, "last_read_refresh");
    if ((ivalue != lastReadRefresh) && (ivalue >= 0)) {
      lastReadRefresh = ivalue;
      change = true;
    }
    
    // Any value except -1 is accepted, so 0 turns the digg display off.
    ivalue = optIntSetting(json, "show_list_digg");
    if ((ivalue != -1) && (ivalue != showListDigg)) {
      showListDigg = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "send_every_item_show");
    if ((ivalue != sendEveryItemShow) && (ivalue >= 0)) {
      sendEveryItemShow = ivalue;
      change = true;
    }
    
    // Only positive counts are taken. Example: a server preload_count_max of 0 keeps the current
    // 10.
    ivalue = optIntSetting(json, "preload_count_max");
    if ((ivalue != preloadCountMax) && (ivalue > 0)) {
      preloadCountMax = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "preload_count_normal");
    if ((ivalue != preloadCountNormal) && (ivalue > 0)) {
      preloadCountNormal = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "preload_count_min");
    if ((ivalue != preloadCountMin) && (ivalue > 0)) {
      preloadCountMin = ivalue;
      change = true;
    }
    
    // A changed host list is pushed to ArticleQueryThread right away as well as stored.
    String sval = optStringSetting(json, "article_host_list");
    if (!StringUtils.equal(sval, articleHostList)) {
      articleHostList = sval;
      ArticleQueryThread.setFullHosts(parseHostList(sval));
      change = true;
    }
    sval = optStringSetting(json, "article_content_host_list");
    if (!StringUtils.equal(sval, articleContentHostList)) {
      articleContentHostList = sval;
      ArticleQueryThread.setFallbackHosts(parseHostList(sval));
      change = true;
    }
    
    // These intervals accept only positive values, so once set the server cannot bring them back
    // to 0 and the getters' defaults.
    ivalue = optIntSetting(json, "category_refresh_interval");
    if ((ivalue != categoryRefreshInterval) && (ivalue > 0)) {
      categoryRefreshInterval = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "category_tip_interval");
    if ((ivalue != categoryTipInterval) && (ivalue > 0)) {
      categoryTipInterval = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "category_tip_duration");
    if ((ivalue != categoryTipDuration) && (ivalue > 0)) {
      categoryTipDuration = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "category_force_stream_interval");
    if ((ivalue != categoryForceStreamInterval) && (ivalue > 0)) {
      categoryForceStreamInterval = ivalue;
      change = true;
    }
    
    // Unlike the intervals, 0 is accepted here.
    ivalue = optIntSetting(json, "article_comment_max_text_length");
    if ((ivalue > -1) && (ivalue != articleCommentMaxLength)) {
      articleCommentMaxLength = ivalue;
      change = true;
    }
    
    sval = optStringSetting(json, "article_comment_too_long_tips");
    if (!StringUtils.equal(sval, articleCommentTooLongTips)) {
      articleCommentTooLongTips = sval;
      change = true;
    }
    
    // The detail report text only changes together with a new type, and only to a non-empty text;
    // a new text with the same type is ignored.
    ivalue = optIntSetting(json, "detail_report_type");
    if ((ivalue >= 0) && (ivalue != detailReportType)) {
      detailReportType = ivalue;
      sval = optStringSetting(json, "detail_report_text");
      if (!StringUtils.isEmpty(sval)) { detailReportText = sval;
      }
      change = true;
    }
    // The essay report text follows the server even when the type stays the same, and may become
    // empty that way.
    ivalue = optIntSetting(json, "essay_report_type");
    if (ivalue >= 0) {
      sval = optStringSetting(json, "essay_report_text");
      if (ivalue != essayReportType) {
        essayReportType = ivalue;
        essayReportText = sval;
        change = true;
      }
      else if (!StringUtils.equal(sval, essayReportText)) {
        essayReportText = sval;
        change = true;
      }
      
    }
    
    ivalue = optIntSetting(json, "essay_comment_detail_enabled");
    if ((ivalue != essayCommentDetailEnabled) && (ivalue >= 0)) {
      essayCommentDetailEnabled = ivalue;
      change = true;
    }
    
    // The flags arrive as ints and count as on when above 0, so 0 or a negative result turns them
    // off.
    boolean bvalue = optIntSetting(json, "disable_article_info_layer") > 0;
    if (bvalue != disableArticleInfoLayer) {
      disableArticleInfoLayer = bvalue;
      change = true;
    }
    
    // Values above an hour are capped. Example: 7200 stores 3600.
    ivalue = optIntSetting(json, "article_expire_seconds");
    if ((ivalue != articleExpireSeconds) && (ivalue > 0)) {
      articleExpireSeconds = (ivalue > 3600 ? 3600 : ivalue);
      change = true;
    }
    
    bvalue = optIntSetting(json, "hack_webcore_handler") > 0;
    if (bvalue != hackWebcoreHandler) {
      hackWebcoreHandler = bvalue;
      change = true;
    }
    
    bvalue = optIntSetting(json, "hack_webcore_handler_zte") > 0;
    if (bvalue != hackWebcoreHandlerZte) {
      hackWebcoreHandlerZte = bvalue;
      change = true;
    }
    
    bvalue = optIntSetting(json, "hack_webcore_handler_all") > 0;
    if (bvalue != hackWebcoreHandlerAll) {
      hackWebcoreHandlerAll = bvalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "lazy_load_policy");
    if ((ivalue >= 0) && (ivalue != lazyLoadPolicy)) {
      lazyLoadPolicy = ivalue;
      change = true;
    }
    
    // The video and search settings below take the server's value without the range checks used
    // above, except search_wap_mode, which must be 0 or more.
    ivalue = optIntSetting(json, "video_statistics_flag");
    if (ivalue != videoStatisticsFlag) {
      videoStatisticsFlag = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "video_play_retry_interval");
    if (ivalue != videoPlayRetryInterval) {
      videoPlayRetryInterval = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "video_play_retry_policy");
    if (ivalue != videoPlayRetryPolicy) {
      videoPlayRetryPolicy = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "show_video_seekbar");
    if (ivalue != showVideoSeekbar) {
      showVideoSeekbar = ivalue;
      change = true;
    }
    
    ivalue = optIntSetting(json, "search_wap_mode");
    if ((ivalue != searchWapMode) && (ivalue >= 0)) {
      searchWapMode = ivalue;
      change = true;
    }
    
    // An out parameter: parseReportOptions resets dirty[0] on every call, so it has to be read
    // right after each call.
    boolean[] dirty = new boolean[1];
    reportOptions = parseReportOptions(dirty, json, "report_options", reportOptions);
    if (dirty[0]) {
      reportOptionList = null;
      change = true;
    }
    reportUserOptions = parseReportOptions(dirty, json, "report_user_options", reportUserOptions);
    if (dirty[0]) {
      reportUserOptionList = null;
      change = true;
    }
    reportCommentOptions = parseReportOptions(dirty, json, "report_comment_options", reportCommentOptions);
    if (dirty[0]) {
      reportCommentOptionList = null;
      change = true;
    }
    
    // Essay options are handled inline; when the key is absent or not an array, the text and its
    // parsed list are both cleared without setting change.
    boolean has_essay_options = false;
    try
    {
      JSONArray items = json.optJSONArray("essay_report_options");
      if (items != null) {
        has_essay_options = true;
        String value = items.toString();
        if (!StringUtils.equal(essayReportOptions, value)) {
          essayReportOptions = value;
          essayReportOptionList = null;
          change = true;
        }
      }
    }
    catch (Exception localException1) {}
    
    if (!has_essay_options) {
      essayReportOptions = null;
      essayReportOptionList = null;
    }
    
    // Only positive versions are taken; a new version, MD5 or URL marks the script for reloading.
    ivalue = optIntSetting(json, "js_version");
    if (ivalue > 0) {
      if (ivalue != jsVersion) {
        jsVersion = ivalue;
        reload_js = true;
        change = true;
      }
    }
    sval = optStringSetting(json, "js_md5");
    if (sval != null) {
      // Lowercased before comparing, so case alone never counts as a change.
      sval = sval.toLowerCase(Locale.getDefault());
    }
    if (!StringUtils.equal(jsMd5, sval)) {
      jsMd5 = sval;
      reload_js = true;
      change = true;
    }
    sval = optStringSetting(json, "js_url");
    if (!StringUtils.equal(jsUrl, sval)) {
      jsUrl = sval;
      reload_js = true;
      change = true;
    }
    
    // Resetting the fetch time lets loadWhiteListStrings start the download now instead of waiting
    // out its 15-minute spacing.
    if (reload_js) {
      lastJsFetchTime = 0L;
    }
    
    // loadWhiteListStrings still checks its own conditions, so a change does not always start a
    // download.
    if (change) {
      loadWhiteListStrings();
    }
    
    return change;
  }
  
  /**
   * Turns JSON array text into its non-empty strings. Empty input, an empty array or text that
   * does not parse gives null; an error partway through keeps the items read before it. Example:
   * ["a.com",""] gives [a.com].
   */
  private List<String> parseHostList(String json) {
    List<String> hosts = null;
    if (!StringUtils.isEmpty(json)) {
      try {
        JSONArray items = new JSONArray(json);
        int length = items.length();
        if (length > 0) {
          hosts = new ArrayList();
          for (int i = 0; i < length; i++) {
            String value = items.getString(i);
            if (!StringUtils.isEmpty(value)) {
              hosts.add(value);
            }
          }
        }
      }
      catch (Exception localException) {}
    }
    return hosts;
  }
  
  /**
   * The list is parsed once and the same instance is returned until applyRemoteSettings nulls it;
   * empty or unparsable text gives an empty list.
   */
  public List<ReportOption> getReportOptions() {
    if (reportOptionList != null) {
      return reportOptionList;
    }
    reportOptionList = new ArrayList();
    parseReportItems(reportOptions, reportOptionList);
    return reportOptionList;
  }
  
  public List<ReportOption> getReportUserOptions() {
    if (reportUserOptionList != null) {
      return reportUserOptionList;
    }
    reportUserOptionList = new ArrayList();
    parseReportItems(reportUserOptions, reportUserOptionList);
    return reportUserOptionList;
  }
  
  public List<ReportOption> getEssayReportOptions() {
    if (essayReportOptionList != null) {
      return essayReportOptionList;
    }
    essayReportOptionList = new ArrayList();
    parseReportItems(essayReportOptions, essayReportOptionList);
    return essayReportOptionList;
  }
  
  /**
   * Returns the array's JSON text, or null when the key is absent or not an array, and sets
   * dirty[0] when that differs from value. Example: key absent while value holds "[...]" returns
   * null with dirty set, so the stored options are cleared.
   */
  private String parseReportOptions(boolean[] dirty, JSONObject json, String key, String value)
  {
    dirty[0] = false;
    String options = null;
    try {
      JSONArray items = json.optJSONArray(key);
      if (items != null) {
        options = items.toString();
      }
    }
    catch (Exception localException) {}
    if (!StringUtils.equal(options, value)) {
      dirty[0] = true;
    } else {
      options = value;
    }
    return options;
  }
  
  /**
   * Each entry needs an int "type" and a string "text" and must pass isValid; an entry that lacks
   * either throws and stops parsing there, keeping the entries already added.
   */
  protected void parseReportItems(String json, List<ReportOption> optionList) {
    if (StringUtils.isEmpty(json)) {
      return;
    }
    try {
      JSONArray items = new JSONArray(json);
      int length = items.length();
      for (int i = 0; i < length; i++) {
        JSONObject item = items.getJSONObject(i);
        ReportOption opt = new ReportOption();
        opt.type = item.getInt("type");
        opt.text = item.getString("text");
        if (opt.isValid()) {
          optionList.add(opt);
        }
      }
    }
    catch (Exception localException) {}
  }
  
  /**
   * Three memory caches, each built with 64; articleCache is the one that handleMessage and
   * handleArticleUpdate keep in step.
   */
  protected MemoryCache<String, CacheItem> relatedCache = new MemoryCache(64);
  protected MemoryCache<String, Essay> essayCache = new MemoryCache(64);
  protected MemoryCache<String, ArticleItem> articleCache = new MemoryCache(64);
  
  public int getSearchWapMode() {
    return searchWapMode;
  }
  
  public int getVideoStatisticsFlag() {
    return videoStatisticsFlag;
  }
  
  public int getVideoPlayRetryInterval() {
    return videoPlayRetryInterval;
  }
  
  public int getVideoPlayRetryPolicy() {
    return videoPlayRetryPolicy;
  }
  
  public boolean isOfflineMode() {
    return offlineMode;
  }
  
  public void setOfflineMode(boolean offlineMode)
  {
    this.offlineMode = offlineMode;
  }
  
  /**
   * True only for a positive setting; 0, the default, counts as off.
   */
  public boolean hasLastReadRefresh() {
    return lastReadRefresh > 0;
  }
  
  /**
   * Writes one int at once; an empty key, a missing context or a negative value is ignored without
   * any error.
   */
  public void saveIntPreference(String key, int value)
  {
    if ((appContext == null) || (StringUtils.isEmpty(key)) || (value < 0)) {
      return;
    }
    SharedPreferences.Editor editor = getSettingsPrefs(appContext).edit();
    editor.putInt(key, value);
    PrefsUtils.apply(editor);
  }
  
  /**
   * Returns 0 for a missing key and when there is no context.
   */
  public int getIntPreference(String key) {
    if ((appContext == null) || (StringUtils.isEmpty(key))) {
      return 0;
    }
    return getSettingsPrefs(appContext).getInt(key, 0);
  }
  
  /**
   * Both onEventSent and addDataListener add to this list; notifyDataListeners calls it.
   */
  public final CallbackList<DataListener> dataListeners = new CallbackList();
  
  public void onEventSent(DataListener l) { dataListeners.add(l); }
  
  /**
   * Needs a positive group id and a non-empty category. Example: cancelling group 123 in "news"
   * queues removal of cell "123-news" with cell type 25, then posts message 23 carrying the group
   * id, with arg1 0 for a cancel and 1 otherwise, for handleMessage.
   */
  public void recordItemAction(long groupId, String category, boolean cancel)
  {
    if ((groupId > 0L) && (!StringUtils.isEmpty(category))) {
      ArticleDbCache cache = ArticleDbCache.getInstance(appContext);
      if ((cancel) && (cache != null)) {
        cache.queueCellDelete(25, groupId + "-" + category, category);
      }
      Message msg = uiHandler.obtainMessage(23);
      msg.obj = Long.valueOf(groupId);
      msg.arg1 = (cancel ? 0 : 1);
      uiHandler.sendMessage(msg);
    }
  }
  
  /**
   * Ids of 0 or less are dropped, and null entries in the list are skipped.
   */
  private void notifyDataListeners(long groupId, boolean add) {
    if (groupId <= 0L) {
      return;
    }
    Iterator localIterator = dataListeners.iterator(); while (localIterator.hasNext()) { DataListener l = (DataListener)localIterator.next();
      if (l != null) {
        if (add) l.onItemAdded(groupId); else
          l.onItemRemoved(groupId);
      }
    }
  }
  
  /**
   * For an added item, evicts its key from articleCache and hands the item to each
   * AppDataListener's onItemLoaded.
   */
  private void handleArticleUpdate(ArticleItem item, boolean added, boolean removed) {
    if (item == null) {
      return;
    }
    if (added) {
      articleCache.remove(item.getItemKey());
      Iterator localIterator = appDataListeners.iterator(); while (localIterator.hasNext()) { ArticleConfig.AppDataListener l = (ArticleConfig.AppDataListener)localIterator.next();
        if (l != null) {
          l.onItemLoaded(item);
        }
      }
    } else if (!removed) {
      articleCache.get(item.getItemKey());
    }
  }
  
  /**
   * Tells each AppDataListener the count carried by message 24.
   */
  private void notifyItemListeners(long count) {
    Iterator localIterator = appDataListeners.iterator(); while (localIterator.hasNext()) { ArticleConfig.AppDataListener l = (ArticleConfig.AppDataListener)localIterator.next();
      if (l != null) {
        l.onCacheSizeChanged(count);
      }
    }
  }
  

  public void setLastActiveTime(long lastActiveTime) { this.lastActiveTime = lastActiveTime; }
  
  protected boolean hasShownDislikeDlg = false;
  protected int tryShowDislikeCount = 0;
  
  /**
   * True once four attempts have been counted and the dialog has not been shown yet.
   */
  public boolean shouldShowDislikeDlg() { return (!hasShownDislikeDlg) && (tryShowDislikeCount >= 4); }
  
  public void setHasShownDislikeDlg(boolean hasShownDislikeDlg)
  {
    // Saved at once under has_show_dislike_reading_dlg, the key readSettings reads back.
    this.hasShownDislikeDlg = hasShownDislikeDlg;
    SharedPreferences.Editor editor = getSettingsPrefs(appContext).edit();
    editor.putBoolean("has_show_dislike_reading_dlg", this.hasShownDislikeDlg);
    PrefsUtils.apply(editor);
  }
  
  /**
   * A null item or one without a cell id is ignored. Any in-memory copy is dropped before the cell
   * is queued for the database cache, so later reads do not see the stale copy.
   */
  public void cacheRelatedItem(CacheItem item) {
    if ((item == null) || (StringUtils.isEmpty(item.mCellId))) {
      return;
    }
    if ((relatedCache != null) && (!relatedCache.isEmpty())) {
      relatedCache.remove(item.mCellId);
    }
    ArticleDbCache cache = ArticleDbCache.getInstance(appContext);
    cache.queueCell(item);
  }
  
  protected int loadImagePref = 0;
  
  public boolean isNetworkImageAllowed(Context c)
  {
    // Pref 2 allows network images on wifi only; 0 and 1 always allow them.
    if (loadImagePref == 2) {
      return NetworkUtils.isWifi(c);
    }
    return true;
  }
  
  public int getLoadImagePref() {
    return loadImagePref;
  }
  
  /**
   * Saved at once with no range check; an out-of-range value falls back to 0 when readSettings
   * next loads it.
   */
  public void setLoadImagePref(int loadImagePref) {
    this.loadImagePref = loadImagePref;
    SharedPreferences.Editor editor = getSettingsPrefs(appContext).edit();
    editor.putInt("load_image_pref", this.loadImagePref);
    PrefsUtils.apply(editor);
  }
  
  protected int fontSizePref = 0;
  
  public int getFontSizePref() { return fontSizePref; }
  
  /**
   * Unlike the other setters, this only marks prefsDirty, so the value reaches storage with the
   * next writeSettings.
   */
  public void setFontSizePref(int fontSizePref)
  {
    this.fontSizePref = fontSizePref;
    prefsDirty = true;
  }
  
  protected int showListDigg = 1;
  protected boolean showAbstract = false;
  protected int sendEveryItemShow = 0;
  
  public boolean isShowListDigg() { return showListDigg > 0; }
  
  public boolean isShowAbstract() {
    return showAbstract;
  }
  
  public int getPreloadCountMax() {
    return preloadCountMax;
  }
  
  public int getPreloadCountNormal() {
    return preloadCountNormal;
  }
  
  public int getPreloadCountMin() {
    return preloadCountMin;
  }
  
  public int getArticleCommentMaxLength() {
    return articleCommentMaxLength;
  }
  
  public String getArticleCommentTooLongTips() { return articleCommentTooLongTips; }
  
  /**
   * Saves through appContext but logs the event with the given context; a null Boolean throws
   * NullPointerException when unboxed.
   */
  public void setInteractiveEnabled(Context context, Boolean enabled) {
    interactiveEnabled = enabled;
    SharedPreferences.Editor editor = getSettingsPrefs(appContext).edit();
    editor.putBoolean("interactive_enabled", interactiveEnabled);
    PrefsUtils.apply(editor);
    EventLogger.onEvent(context, "more_tab", enabled.booleanValue() ? "interactive_on" : "interactive_off");
  }
  
  public boolean isInteractiveEnabled() {
    return interactiveEnabled;
  }
  
  public int getDetailReportType() {
    return detailReportType;
  }
  
  public String getDetailReportText() {
    return detailReportText;
  }
  
  public int getEssayReportType() {
    return essayReportType;
  }
  
  public String getEssayReportText() {
    return essayReportText;
  }
  
  public boolean isEssayCommentDetailEnabled() {
    return essayCommentDetailEnabled > 0;
  }
  

  protected boolean disableArticleInfoLayer = false;
  protected int articleExpireSeconds = 0;
  
  public int getArticleExpireSeconds()
  {
    return articleExpireSeconds;
  }
  
  protected boolean hackWebcoreHandler = false;
  protected boolean hackWebcoreHandlerZte = false;
  protected boolean hackWebcoreHandlerAll = false;
  
  public boolean isHackWebcoreHandler() { return hackWebcoreHandler; }
  
  public boolean isHackWebcoreHandlerZte() {
    return hackWebcoreHandlerZte;
  }
  
  public boolean isHackWebcoreHandlerAll() { return hackWebcoreHandlerAll; }
  
  
  /**
   * jsFetching allows one FetchJsTask at a time and is cleared in onPostExecute; jsPath and jsFile
   * are filled lazily by getLocalJsPath.
   */
  protected boolean jsFetching = false;
  protected long lastJsFetchTime = 0L;
  protected String jsPath = null;
  protected File jsFile = null;
  protected long lastJsCheckTime = 0L;
  
  public boolean isDisableArticleInfoLayer()
  {
    return disableArticleInfoLayer;
  }
  
  public int getLazyLoadPolicy() {
    return lazyLoadPolicy;
  }
  
  public int getClickShowLargeImageBtn() {
    return clickShowLargeImageBtn;
  }
  
  /**
   * Saved at once; writeSettings does not write this key.
   */
  public void setClickShowLargeImageBtn(int clickShowLargeImageBtn) {
    this.clickShowLargeImageBtn = clickShowLargeImageBtn;
    SharedPreferences.Editor editor = getSettingsPrefs(appContext).edit();
    editor.putInt("click_show_large_image_btn", this.clickShowLargeImageBtn);
    PrefsUtils.apply(editor);
  }
  
  // Starts a download of the remote js when a newer version is announced, at most every 15 minutes.
  private void loadWhiteListStrings() {
    // Server versions of 4860 or below never start a download.
    if (jsVersion <= 4860) {
      return;
    }
    
    if ((jsFetching) || (StringUtils.isEmpty(jsMd5)) || (StringUtils.isEmpty(jsUrl))) {
      return;
    }
    
    long curr_time = System.currentTimeMillis();
    // 900000 ms is 15 minutes. Example: a fetch at time t blocks the next until t + 900000.
    if (curr_time - lastJsFetchTime < 900000L) {
      return;
    }
    
    if (!NetworkUtils.isNetworkAvailable(appContext)) {
      return;
    }
    
    // Both are set before the task starts, so a second call while it runs returns early.
    jsFetching = true;
    lastJsFetchTime = curr_time;
    
    // onPostExecute runs on the main thread, where it clears jsFetching and stores the result.
    new FetchJsTask().execute(new Void[0]);
  }
  
  /**
   * Returns the path of android.js in the files directory when the saved version is above 4860,
   * and null when the file is missing or an error occurs.
   */
  public String getLocalJsPath()
  {
    if (savedJsVersion <= 4860) {
      return null;
    }
    
    long curr_time = System.currentTimeMillis();
    
    try
    {
      String res = null;
      if (jsPath == null) {
        File dir = appContext.getFilesDir();
        jsFile = new File(dir, "android.js");
        jsPath = jsFile.getPath();
      }
      // The existence check is skipped within 20 seconds of lastJsCheckTime; outside that window
      // the path is returned only if the file exists.
      if ((curr_time - lastJsCheckTime <= 20000L) || (jsFile.exists())) {
        res = jsPath;
      }
      return res;
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * The settings are copied when the task is built, so a remote update during the download does
   * not change what is fetched or checked. clearSavedOnFailure tells onPostExecute to forget the
   * saved version once the old file can no longer be relied on.
   */
  private class FetchJsTask extends AsyncTask<Void, Void, Boolean> { public FetchJsTask() {}
    
    final int version = AppEnvironment.this.jsVersion;
    final String md5 = AppEnvironment.this.jsMd5;
    final String url = AppEnvironment.this.jsUrl;
    final int savedVersion = AppEnvironment.this.savedJsVersion;
    final String savedMd5 = AppEnvironment.this.savedJsMd5;
    boolean clearSavedOnFailure = false;
    
    @Override
    protected Boolean doInBackground(Void... params) {
      // An incomplete snapshot fails without touching the saved values.
      if ((version <= 0) || (StringUtils.isEmpty(md5)) || (StringUtils.isEmpty(url))) {
        return Boolean.valueOf(false);
      }
      if (!NetworkUtils.isNetworkAvailable(appContext)) {
        return Boolean.valueOf(false);
      }
      try
      {
        Logger.d("AppData", "try fetch js:" + version + " " + savedVersion);
        
        File dir = appContext.getFilesDir();
        // The files directory is created if missing; a path that is still not a directory fails
        // the fetch.
        if (!dir.exists()) {
          dir.mkdirs();
        }
        if (!dir.isDirectory()) {
          Logger.w("AppData", "files dir not exists");
          return Boolean.valueOf(false);
        }
        
        String dirPath = dir.getPath();
        
        File file = new File(dir, "android.js");
        // Same version: if the existing file still matches the saved MD5, nothing is downloaded. A
        // mismatch sets clearSavedOnFailure so a failed download clears the saved values.
        if (savedVersion == version) {
          try {
            String currentMd5 = Md5Utils.fileMd5(file);
            if ((currentMd5 != null) && (currentMd5.equals(savedMd5))) {
              return Boolean.valueOf(true);
            }
          } catch (Exception localException) {}
          clearSavedOnFailure = true;
        }
        
        Map<String, String> requestHeaders = new HashMap();
        requestHeaders.put("Accept-Encoding", "gzip");
        
        // The download goes to android.js.tmp beside the final file, with gzip accepted, so a
        // partial download never replaces the current script.
        boolean downloaded = NetworkUtils.downloadFile(102400, url, dirPath, null, "android.js.tmp", null, null, null, requestHeaders, null, null);
        if (downloaded) {
          File fileNew = new File(dir, "android.js.tmp");
          if (!fileNew.isFile()) {
            return Boolean.valueOf(false);
          }
          long length_new = fileNew.length();
          String str_new = Md5Utils.fileMd5(fileNew);
          // The new file must match the announced MD5 exactly, or it is left as the temporary file
          // and the old script stays.
          if (!md5.equals(str_new)) {
            return Boolean.valueOf(false);
          }
          // From here the old file is being replaced, so a failure after this point must also
          // clear the saved values.
          clearSavedOnFailure = true;
          // The rename has to succeed and keep the verified length; otherwise the final file is
          // deleted rather than left half-replaced.
          if ((fileNew.renameTo(file)) && (length_new == file.length())) {
            return Boolean.valueOf(true);
          }
          if (file.exists()) {
            file.delete();
          }
        }
        
        return Boolean.valueOf(false); } catch (Exception e) {
        Logger.w("AppData", "fetch js exception: " + e);
      }
      return Boolean.valueOf(false);
    }
    
    @Override
    protected void onPostExecute(Boolean result)
    {
      // Cleared first, so the next loadWhiteListStrings call can start another fetch.
      jsFetching = false;
      

      boolean success = (result != null) && (result.booleanValue());
      // error_file means the fetch failed after the old file was found changed or was being
      // replaced.
      boolean error_file = (!success) && (clearSavedOnFailure);
      
      Logger.i("AppData", "fetch js result: " + success + " " + error_file + " " + jsVersion + " " + savedJsVersion);
      
      // Success with the version and MD5 already saved, as when the existing file still matched,
      // needs no write.
      if (success) {
        if ((version == savedJsVersion) && (md5.equals(savedJsMd5))) {
          return;
        }
        savedJsVersion = version;
        savedJsMd5 = md5;
      }
      else if (error_file) {
        // Clearing the saved version to 0 makes getLocalJsPath return null until a later download
        // succeeds.
        savedJsVersion = 0;
        savedJsMd5 = null;
      }
      try
      {
        // Persisted at once; a failure that is not error_file, such as no network, writes the
        // unchanged values again.
        SharedPreferences.Editor editor = getSettingsPrefs(appContext).edit();
        editor.putInt("saved_js_version", savedJsVersion);
        editor.putString("saved_js_md5", savedJsMd5);
        PrefsUtils.apply(editor);
      } catch (Exception localException1) {
        return;
      }
    }
  }
  
  /**
   * The night mode listeners that setNightMode calls.
   */
  private final CallbackList<NightModeListener> itemObservers = new CallbackList();
  
  /** Hears the night mode being switched. */
  public interface NightModeListener {
    void onNightModeChanged();
  }
  
  /**
   * Adds a listener to itemObservers; null is ignored.
   */
  public void addNightModeListener(NightModeListener o) {
    if (o == null) {
      return;
    }
    itemObservers.add(o);
  }
  
  /**
   * Null is ignored, as in addNightModeListener.
   */
  public void removeNightModeListener(NightModeListener o) {
    if (o == null) {
      return;
    }
    itemObservers.remove(o);
  }
  
  /**
   * Maps a filter type to its key: 1 gives "_recent_" plus the value, 2 to 4 give fixed keys that
   * ignore the value, and any other type gives null. Example: type 1 with "beijing" gives
   * "_recent_beijing".
   */
  public static String buildCategoryKey(int type, String value) {
    String key = null;
    switch (type) {
    case 1: 
      key = "_recent_" + value;
      break;
    case 2: 
      key = "_favor_";
      break;
    case 3: 
      key = "_search_";
      break;
    case 4: 
      key = "_pgc_";
    }
    
    
    return key;
  }
  
  /**
   * An unknown type is ignored. A copy is stored, so later changes to the caller's filter do not
   * leak in; a null filter is stored as null for the key.
   */
  public void putCategoryFilter(CategoryFilter filter, int type, String value) {
    String key = buildCategoryKey(type, value);
    if (key == null) {
      return;
    }
    if (filter != null) {
      filter = new CategoryFilter(filter);
    }
    categoryFilters.put(key, filter);
  }
  
  /**
   * Returns null for an unknown type, otherwise always a new object, either a copy or a fresh
   * default. Only type 1 may keep restorePosition.
   */
  public CategoryFilter getCategoryFilter(int type, String value) {
    String key = buildCategoryKey(type, value);
    if (key == null) {
      return null;
    }
    CategoryFilter filter = categoryFilters.get(key);
    if (filter != null) {
      filter = new CategoryFilter(filter);
    } else {
      filter = new CategoryFilter();
    }
    if (type != 1) {
      filter.restorePosition = false;
    }
    return filter;
  }
  
  /**
   * Only the essay image lists and the category filters are cleared; the memory caches and
   * cacheStates stay.
   */
  public void clearCaches() {
    essayImageLists.clear();
    essayImageListsBackup.clear();
    categoryFilters.clear();
  }
  
  @Override
  public void onActivityResumed(Activity activity)
  {
    super.onActivityResumed(activity);
    // Each resume gives the script download another chance, still subject to the 15-minute
    // spacing.
    loadWhiteListStrings();
  }
  
  @Override
  public void onActivityPaused(Activity activity)
  {
    super.onActivityPaused(activity);
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    // Code 20 carries a list of articles. For each one the user repinned, a cached copy not yet
    // repinned is marked and keeps the later repin time. Example: cached time 100 and message time
    // 200 gives 200.
    if (msg.what == 20) {
      if (msg.obj != null) {
        try {
          @SuppressWarnings("unchecked")
		List<ArticleItem> items = (List<ArticleItem>) msg.obj;
          if ((items != null) && (!items.isEmpty())) {
            for (ArticleItem item : items)
              if (item.userRepin) {
                String cacheKey = item.getItemKey();
                ArticleItem cacheItem = articleCache.get(cacheKey);
                if ((cacheItem != null) && (!cacheItem.userRepin)) {
                  cacheItem.userRepin = true;
                  if (cacheItem.userRepinTime < item.userRepinTime) {
                    cacheItem.userRepinTime = item.userRepinTime;
                  }
                }
              }
          }
        } catch (Exception localException) {}
      }
    } else if (msg.what == 21) {
      // Code 21: the cached copy, when there is one, is updated from the message's item and then
      // passed to onItemDeleted in its place.
      ArticleItem item = null;
      if ((msg.obj instanceof ArticleItem))
        item = (ArticleItem)msg.obj;
      if ((item != null) && (item.groupId > 0L)) {
        String cacheKey = item.getItemKey();
        ArticleItem cacheItem = articleCache.get(cacheKey);
        if (cacheItem != null) {
          cacheItem.updateFrom(item);
          item = cacheItem;
        }
        
        Iterator localIterator = appDataListeners.iterator(); while (localIterator.hasNext()) { ArticleConfig.AppDataListener l = (ArticleConfig.AppDataListener)localIterator.next();
          if (l != null) {
            l.onItemDeleted(item);
          }
        }
      }
    } else if (msg.what == 22) {
      // Code 22: arg1 0 means added and arg2 1 means removed; an item that is not an ArticleItem
      // fails the cast and is only logged.
      if ((msg.obj instanceof SpipeItem)) {
        try
        {
          handleArticleUpdate((ArticleItem)msg.obj, msg.arg1 == 0, msg.arg2 == 1);
        } catch (Exception e) {
          Logger.e("AppData", "exception in handlemsg : " + e.toString());
        }
      }
    } else if (msg.what == 24) {
      // Code 24 carries the new cache size as a Long.
      if ((msg.obj instanceof Long)) {
        try
        {
          notifyItemListeners(((Long)msg.obj).longValue());
        } catch (Exception e) {
          Logger.e("AppData", "exception in handlemsg : " + e.toString());
        }
      }
    } else if (msg.what == 23) {
      // Code 23 comes from recordItemAction; a cast failure is logged and the listeners are not
      // called.
      try
      {
        notifyDataListeners(((Long)msg.obj).longValue(), msg.arg1 == 0);
      } catch (Exception e) {
        Logger.e("AppData", "exception in handlemsg : " + e.toString());
      }
    } else {
      super.handleMessage(msg);
    }
  }
  
  @Override
  public OpDbHelper createStatsHandler(ArticleCallback type) {
    // Every item type shares the ArticleDbCache instance.
    return ArticleDbCache.getInstance(appContext);
  }
  
  @Override
  public String getShareImageUrl()
  {
    // Returns the repost_input_hint setting as it was last read or received.
    return repostInputHint;
  }
  
  @Override
  protected void onFeedEventItem(int type, SpipeItem item) {
    if (item == null) return;
    OpDbHelper handler = createStatsHandler(item.itemType);
    if ((handler == null) || (!(handler instanceof ArticleDbCache))) { return;
    }
    if (!(item instanceof ArticleItem)) { return;
    }
    ArticleItem ai = (ArticleItem)item;
    try
    {
      JSONObject jsonObj;
      if (StringUtils.isEmpty(ai.mExtJson)) {
        jsonObj = new JSONObject();
      } else
        jsonObj = new JSONObject(ai.mExtJson);
      jsonObj.put("user_like", ai.userLike);
      jsonObj.put("like_count", ai.mLikeCount);
      
      ai.mExtJson = jsonObj.toString();
      ((ArticleDbCache)handler).queueArticleOp(ai);
    } catch (Exception localException) {}
  }
  
  @Override
  public boolean isSessionValid(int type, String category)
  {
    if (impressionPolicy < 0) {
      return true;
    }
    
    if (impressionPolicy == 0) {
      return false;
    }
    
    switch (type) {
    case 1: 
      // Type 1 checks bit 0x2 for categories starting with "subject_" and bit 0x1 for all others.
      if ((category != null) && (category.startsWith("subject_"))) {
        if ((impressionPolicy & 0x2) > 0)
          return true;
      } else if ((impressionPolicy & 0x1) > 0)
        return true;
      break;
    case 2: 
      if ((impressionPolicy & 0x4) > 0)
        return true;
      break;
    case 3: 
      // Type 3 checks bit 0x8 for "dongtai" and 0x10 for every other category; types outside 1 to
      // 5 are always allowed.
      if ("dongtai".equals(category)) {
        if ((impressionPolicy & 0x8) > 0)
          return true;
      } else if ((impressionPolicy & 0x10) > 0) {
        return true;
      }
      break;
    case 4: 
      if ((impressionPolicy & 0x20) > 0)
        return true;
      break;
    case 5: 
      if ((impressionPolicy & 0x40) > 0) {
        return true;
      }
      break;
    default:
      return true;
    }
    
    return false;
  }
  
  @Override
  public boolean isFullScreenVideo() { return true; }
  
  /**
   * Saves the mode as ArticleConfig does; the night mode listeners hear it when it changed.
   */
  @Override
  public void setNightMode(boolean on) {
    // The mode is compared before the superclass saves it, so listeners fire only on a real
    // change, on the caller's thread.
    boolean changed = on != isNightMode();
    super.setNightMode(on);
    if (changed) {
      for (NightModeListener l : itemObservers) {
        l.onNightModeChanged();
      }
    }
  }
  
  /**
   * How many articles ahead the feed preloads on the current network: the settings' maximum on
   * wifi, their minimum on 2g, else their normal count.
   */
  public int getPreloadCount() {
    NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(appContext);
    if (type == NetworkUtils.NetworkType.WIFI) {
      return getPreloadCountMax();
    }
    if (type == NetworkUtils.NetworkType.MOBILE_2G) {
      return getPreloadCountMin();
    }
    return getPreloadCountNormal();
  }
  
  @Override
  public String transformUrl(String url) {
    // Adds the current night mode to the URL through UrlUtils.
    return UrlUtils.appendNightMode(url, isNightMode());
  }
  
  @Override
  public Class<? extends ActivityLauncher> getMainActivityClass() {
    return AdsAppActivity.class;
  }
  
  protected MemoryCache<String, Essay> essayRepostCache = new MemoryCache(64);
  
  /**
   * Keyed by buildCategoryKey; the stored filters are copies made by putCategoryFilter.
   */
  protected HashMap<String, CategoryFilter> categoryFilters = new HashMap();
  
  protected HashMap<String, EssayImageListData> essayImageLists = new HashMap();
  
  protected HashMap<String, EssayImageListData> essayImageListsBackup = new HashMap();
  
  /**
   * Keyed by category key strings; filled by touchCacheState and setCacheVersion, then read by
   * isCacheFresh and getCachedContent.
   */
  protected final HashMap<String, CacheState> cacheStates = new HashMap();
  
  public List<CacheItem> filterRelatedItems(List<CacheItem> items) {
    // Delegates the filtering to RelatedItemsFilter with the three memory caches.
    return RelatedItemsFilter.filter(relatedCache, articleCache, essayCache, items);
  }
  
  public ArticleItem getArticleItem(String itemKey) {
    // Null when the cache is absent or holds no item for the key.
    return articleCache != null ? articleCache.get(itemKey) : null;
  }
  
  private CacheManager cacheManager;
  
  public CacheManager getCacheManager()
  {
    // Built once from the settings prefs and reused afterwards.
    if (cacheManager != null) {
      return cacheManager;
    }
    cacheManager = CacheManager.fromPrefs(getSettingsPrefs(appContext));
    return cacheManager;
  }
  
  public int getListCommentPref() {
    return listCommentPref;
  }
  
  protected int listCommentPref = 0;
  
  /**
   * Both pixel sizes must reach the minimums of the two dimension resources, which are found by
   * name. Example: with minimums of 1200 by 1800, a 1600 by 2560 screen passes and 1600 by 1000
   * fails.
   */
  public static boolean isLargePad(Context context, int widthPixels, int heightPixels) {
    Resources res = context.getResources();
    int mindWidth = res.getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_large_pad_min_width"));
    int mindHeight = res.getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_large_pad_min_height"));
    return (widthPixels >= mindWidth) && (heightPixels >= mindHeight);
  }
  
  /**
   * flags is an out array of at least two entries; otherwise nothing is written. Both entries come
   * out equal.
   */
  public void applyDisplayFlags(ImageDisplayConfig config, boolean[] flags) {
    if ((config == null) || (flags == null) || (flags.length < 2)) {
      return;
    }
    
    boolean showAvatar = config.isAvatarEnabled();
    boolean showPic = config.isImageEnabled();
    int listPic = getLoadImagePref();
    
    boolean downloadPicInList = true;
    boolean downloadPicInDetail = true;
    // Pictures are turned off only when avatars are off and images are either off or limited to
    // wifi by load pref 2. Example: avatars off, images on, pref 2 gives false, false.
    if ((!showAvatar) && ((!showPic) || (listPic == 2))) {
      downloadPicInList = false;
      downloadPicInDetail = false;
    }
    
    flags[0] = downloadPicInList;
    flags[1] = downloadPicInDetail;
  }
  
  public void reportSubjectEvent(long entityId, long subjectId, long groupId, int aggrType) {
    // Needs a positive entity and subject id. Example: entity 7, subject 9 and group 0 records
    // under "subject_7" with label "9"; a positive group id would be the label instead.
    if ((entityId <= 0L) || (subjectId <= 0L)) {
      return;
    }
    String subjectKey = "subject_" + entityId;
    SubjectStats stats = StatsManager.getInstance().getStats(1, subjectKey);
    if (stats != null) {
      stats.record(1, String.valueOf(groupId > 0L ? groupId : subjectId), String.valueOf(subjectId), "item_id", groupId, "aggr_type", aggrType);
    }
  }
  
  public boolean isSendEveryItemShow() { return sendEveryItemShow > 0; }
  
  /**
   * The state of one category key; times are milliseconds from System.currentTimeMillis and
   * version is the server's.
   */
  private static class CacheState
  {
    public final String key;
    public long version;
    public long lastFetchTime;
    public long lastSuccessTime;
    public long lastFailTime;
    public String cachedContent;
    public String cachedExtra;
    public long forceRefreshTime;
    
    public CacheState(String key) {
      this.key = key;
    }
  }
  
  /**
   * Creates the state on first use and records the fetch time that isCacheFresh and
   * getCachedContent measure from.
   */
  public void touchCacheState(String key, long time) {
    if (StringUtils.isEmpty(key)) {
      return;
    }
    
    CacheState state = cacheStates.get(key);
    if (state == null) {
      state = new CacheState(key);
      cacheStates.put(key, state);
    }
    state.lastFetchTime = time;
  }
  
  /**
   * Only an existing state is changed: its content is dropped, and the server time counts as its
   * last activity in getCachedContent.
   */
  public void setCacheForceRefresh(String key, long serverTime) {
    if (StringUtils.isEmpty(key)) {
      return;
    }
    
    CacheState state = cacheStates.get(key);
    if (state != null) {
      state.cachedContent = null;
      state.cachedExtra = null;
      state.forceRefreshTime = serverTime;
    }
  }
  
  /**
   * A new key gets a state with the version. A changed version drops the content and clears the
   * success and failure times but keeps lastFetchTime; the same version changes nothing.
   */
  public void setCacheVersion(String key, long version) {
    if (StringUtils.isEmpty(key)) {
      return;
    }
    CacheState state = cacheStates.get(key);
    if (state == null) {
      state = new CacheState(key);
      state.version = version;
      cacheStates.put(key, state);
    }
    else if (state.version != version) {
      state.version = version;
      state.cachedContent = null;
      state.cachedExtra = null;
      state.lastSuccessTime = 0L;
      state.lastFailTime = 0L;
    }
  }
  
  /**
   * Fresh means fetched less than the refresh interval ago. Example: with the default 43200
   * seconds, a fetch one hour ago is fresh.
   */
  public boolean isCacheFresh(String key) {
    if (StringUtils.isEmpty(key)) {
      return false;
    }
    

    CacheState state = cacheStates.get(key);
    long interval = getRefreshIntervalSeconds() * 1000L;
    long currTime = System.currentTimeMillis();
    return (state != null) && (currTime - state.lastFetchTime < interval);
  }
  
  public long getRefreshIntervalSeconds() {
    // 0 or less gives 12 hours, and values above a day are capped. Example: 100000 gives 86400.
    return categoryRefreshInterval <= 0 ? 43200L : categoryRefreshInterval <= 86400 ? categoryRefreshInterval : 86400L;
  }
  
  /**
   * 15 seconds by default, at most a day.
   */
  public long getTipDurationSeconds() { return categoryTipDuration <= 0 ? 15L : categoryTipDuration <= 86400 ? categoryTipDuration : 86400L; }
  
  public long getCacheExpirySeconds() {
    // Derived from categoryTipInterval: 900 seconds by default, at most a day.
    return categoryTipInterval <= 0 ? 900L : categoryTipInterval <= 86400 ? categoryTipInterval : 86400L;
  }
  
  /**
   * Returns the cached content either way. With peek and a positive version, a state whose last
   * activity, the latest of fetch, success and forced refresh, is older than the expiry queues a
   * CategoryTip fetch, but only if the last failure is over 20 seconds old and the network is up.
   */
  public String getCachedContent(String key, boolean peek) {
    if (StringUtils.isEmpty(key)) {
      return null;
    }
    String content = null;
    CacheState state = cacheStates.get(key);
    if (state != null) {
      content = state.cachedContent;
    }
    if ((peek) && (state != null) && (state.version > 0L)) {
      long interval = getCacheExpirySeconds() * 1000L;
      long currTime = System.currentTimeMillis();
      long lastTime = state.lastFetchTime;
      if (state.lastSuccessTime > lastTime) {
        lastTime = state.lastSuccessTime;
      }
      if (state.forceRefreshTime > lastTime) {
        lastTime = state.forceRefreshTime;
      }
      if (currTime - lastTime > interval) {
        if (currTime - state.lastFailTime > 20000L)
        {
          if (NetworkUtils.isNetworkAvailable(appContext)) {
            // A queued tip for the same version is reused, but its remove and put move it to the
            // end of the insertion order, so scheduleCacheWrite picks it next; a tip for an older
            // version is replaced.
            CategoryTip tip = pendingCacheEntries.get(key);
            if (tip != null) {
              pendingCacheEntries.remove(key);
              if (tip.version != state.version) {
                tip = null;
              }
            }
            if (tip == null) {
              tip = new CategoryTip(key, state.version, localCityName);
            }
            pendingCacheEntries.put(key, tip);
            scheduleCacheWrite();
          }
        }
      }
    }
    return content;
  }
  
  /**
   * Kept in insertion order, because scheduleCacheWrite takes the last entry; cacheWriting allows
   * one CacheWriteTask at a time.
   */
  LinkedHashMap<String, CategoryTip> pendingCacheEntries = new LinkedHashMap();
  private boolean cacheWriting = false;
  
  /**
   * Takes a finished fetch. It leaves the queue only if it is still the queued object for its key,
   * so a newer tip queued meanwhile stays. Its result is applied only while the state's version
   * matches.
   */
  void initInstance(CategoryTip entry) {
    if (entry == null) {
      return;
    }
    if (entry == pendingCacheEntries.get(entry.key)) {
      pendingCacheEntries.remove(entry.key);
    }
    if (entry.version <= 0L) {
      return;
    }
    CacheState state = cacheStates.get(entry.key);
    if ((state != null) && (state.version == entry.version)) {
      if (entry.success) {
        state.cachedContent = entry.content;
        state.cachedExtra = entry.extra;
        state.lastSuccessTime = System.currentTimeMillis();
      } else {
        state.lastFailTime = System.currentTimeMillis();
      }
    }
    if (NetworkUtils.isNetworkAvailable(appContext)) {
      scheduleCacheWrite();
    }
  }
  
  // Picks the most recently queued entry.
  private void scheduleCacheWrite() {
    if (cacheWriting) {
      return;
    }
    
    // Walks the whole key set to reach the last key queued.
    String category = null;
    Iterator<String> localIterator = pendingCacheEntries.keySet().iterator();
    while (localIterator.hasNext()) {
      category = localIterator.next();
    }
    CategoryTip entry = null;
    if (category != null) {
      entry = pendingCacheEntries.get(category);
    }
    
    if (entry != null) {
      // Set before the task starts so calls in the meantime return early; onPostExecute clears it.
      cacheWriting = true;
      new CacheWriteTask().execute(new CategoryTip[] { entry });
    }
  }
  
  class CacheWriteTask extends AsyncTask<CategoryTip, Void, CategoryTip> { CacheWriteTask() {}
    
    @Override
    protected CategoryTip doInBackground(CategoryTip... entries) {
      return writeEntry(entries);
    }
    
    /**
     * Fetches for the first entry only; any Throwable is swallowed and the entry is still
     * returned, so onPostExecute always runs and the success flag decides how initInstance uses
     * it.
     */
    protected CategoryTip writeEntry(CategoryTip[] entries) {
      CategoryTip entry = null;
      if ((entries != null) && (entries.length > 0)) {
        entry = entries[0];
      }
      if (entry == null) {
        return null;
      }
      
      try
      {
        ArticleQueryThread.fetchCategoryTip(appContext, entry);
      }
      catch (Throwable localThrowable) {}
      
      return entry;
    }
    
    @Override
    protected void onPostExecute(CategoryTip entry) {
      // The finished entry is handed back so its result reaches cacheStates and it leaves the
      // queue.
      AppEnvironment.this.initInstance(entry);
      cacheWriting = false;
    }
  }
  
  public void setListenerRef(ListenerRef listener) {
    // Held weakly so the listener can be collected while still registered.
    listenerRef = new WeakReference(listener);
  }
  
  public void setFeedActionListener(FeedActionListener listener) {
    stateView = listener;
  }
  
  public FeedActionListener getFeedActionListener() {
    return stateView;
  }
  
  /**
   * Gets the group ids passed on by notifyDataListeners.
   */
  public static abstract interface DataListener
  {
    public abstract void onItemAdded(long paramLong);
    
    public abstract void onItemRemoved(long paramLong);
  }

  // feed
  private LastReadManager lastReadManager;

  public LastReadManager getLastReadManager() {
    // Created on first call with the app context and reused afterwards.
    if (lastReadManager == null) {
      lastReadManager = new LastReadManager(appContext);
    }
    return lastReadManager;
  }

  public void addDataListener(DataListener listener) {
    dataListeners.add(listener);
  }

  public void removeDataListener(DataListener listener) {
    dataListeners.remove(listener);
  }

  /** Images of the feed need no filter in day mode. */
  public static ColorFilter getNormalColorFilter() {
    return null;
  }

  /** Cards show their cells as titles alone ("card_cell_simple_format" setting). */
  public boolean isSimpleCellItemFormat() {
    return getIntPreference("card_cell_simple_format") > 0;
  }

  /** The SDK's name at the news server. */
  public static String getAppName() {
    return STAT_TAG;
  }

  /** The SDK has no channel of its own: the host's is reported. */
  public static int getChannelId() {
    return 0;
  }

  /** The kind of SDK entry the feed is, as the news server counts it. */
  public static int getSdkType() {
    return 1;
  }

  /** The city the local news is for; empty when none is chosen. */
  public String getCurrentCityName() {
    return currentCityName;
  }

  // detail page
  /** How often the hint about large images was shown on the detail page. */
  public int getLargeImageHintCount() {
    // Read from the settings prefs; 0 until set.
    return getIntPreference("large_image_hint_count");
  }

  public void setLargeImageHintCount(int count) {
    // saveIntPreference ignores a negative count.
    saveIntPreference("large_image_hint_count", count);
  }

  /** A related article listed on a detail page was seen. */
  public void recordRelatedImpression(long groupId, long relatedGroupId, long relatedItemId, int relatedAggrType) {
    // Only the related group id and this page's group id are logged.
    EventLogger.onEvent(appContext, "detail", "related_impression", relatedGroupId, groupId);
  }

  /** An ad article (subject) was seen in a detail page. */
  public void onArticleImpression(long adId, long groupId, long itemId, int aggrType) {
    EventLogger.onEvent(appContext, "detail_ad", "article_impression", adId, groupId);
  }

  /** A feed panel shown in a page was disliked or asked to refresh. */
  public void onPanelAction(long panelId, String category, boolean dislike) {
    // The category and panel id go into the event, with "dislike" or "refresh" as its label.
    EventLogger.onEvent(appContext, "panel", dislike ? "dislike" : "refresh", category, panelId, 0L, null);
  }

  /** The reading brightness the settings dialog keeps (0 to 255); 0 until it is set. */
  public int getBrightness() {
    return getIntPreference("detail_brightness");
  }

  public void setBrightness(int brightness) {
    // Saved at once; a negative brightness is ignored by saveIntPreference.
    saveIntPreference("detail_brightness", brightness);
  }

  /** The font size chosen in the settings dialog: 0 medium, 1 small, 2 large, 3 extra large. */
  public void setFontSizeIndex(int fontSize) {
    // Goes through setFontSizePref, so it is only marked for the next writeSettings.
    setFontSizePref(fontSize);
  }

  /** The news server's id of the SDK's app, as the detail SDK's platform names it. */
  public static int getAppId() {
    // A platform id that does not parse as a number gives 0.
    return com.ss.android.common.util.ObjectUtils.parseInt(com.ss.android.sdk.article.base.spipe.SpipeConfig.getPlatformId(), 0);
  }

  /** Logs of the SDK (Logger) on or off. */
  public void setDebug(boolean debug) {
    com.ss.android.common.util.Logger.setDebug(debug);
  }

  /** How the video player of the detail page plays (a server setting; 0 the system player). */
  public int getPlayerOption() {
    // Read from the settings prefs, 0 until the key is stored.
    return getIntPreference("video_player_option");
  }
}
