/*
 * Shows one news category as a pull-to-refresh article list. The category comes from the fragment
 * arguments, and the fragment builds the adapter and an optional sub-channel header. It issues
 * ArticleQuery requests through ArticleQueryThread, and the results come back through the
 * QueryCallbackProxy to onQueryFinished, which merges them into items. Each request carries
 * requestSequence, and a result is applied only while its requestId still matches, so bumping the
 * sequence drops stale replies. Refreshes query above the newest time and put new items first,
 * while load-more queries below the oldest time and appends. itemCache keeps these cursors and the
 * local and remote has-more flags, and onResume and onSetAsPrimaryPage use them to decide when to
 * reload after a login switch, a city change or a return from the detail screen.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.util.IntentUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ReflectHelper;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.model.ArticleTips;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.article.history.LastReadRecord;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQuery;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQueryCallback;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQueryThread;
import com.ss.android.sdk.minusscreen.common.article.query.SubEntrance;
import com.ss.android.sdk.minusscreen.common.entity.filter.CategoryFilter;
import com.ss.android.sdk.minusscreen.common.feed.CategoryHost;
import com.ss.android.sdk.minusscreen.common.feed.ListMerger;
import com.ss.android.sdk.minusscreen.common.feed.TabItem;
import com.ss.android.sdk.minusscreen.common.model.AppAd;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.CategoryManager;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;
import com.ss.android.sdk.minusscreen.feed.FeedActionHandler;
import com.ss.android.sdk.minusscreen.feed.FeedPagerCallback;
import com.ss.android.sdk.minusscreen.feed.FeedSdk;
import com.ss.android.sdk.minusscreen.feed.callback.QueryCallbackProxy;
import com.ss.android.sdk.minusscreen.feed.record.QueryResultRecorder;
import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as a TabItem for a CategoryHost (the parent fragment or the activity) and as the
 * ArticleQueryCallback for its own queries, so host events and query results both end up changing
 * the same items list and itemCache.
 */
public class CategoryArticleFragment
  extends FeedListFragment
  implements TabItem, ArticleQueryCallback
{
  /**
   * Category id read from the arguments, with "__all__" as the default when it is empty.
   * "news_local" and "video" get special handling, and "__all__" changes event tags and header
   * setup.
   */
  protected String category;
  /**
   * Last value passed to onPullToRefresh. While true, loads that cannot start show a toast or a
   * network message to the user.
   */
  private boolean pullToRefresh;
  /**
   * Makes sure the local_news_failed event is logged at most once. onActivityCreated resets it.
   */
  private boolean localNewsFailedReported = false;
  /**
   * Index in extraItems of the entry whose name matches the "more" label. hasMoreSubChannel sets
   * it, and it stays -1 until a match is found.
   */
  private int moreChannelIndex = -1;
  /**
   * Weak handle on the latest query thread, so onDestroy and the next loadArticles can cancel it
   * without keeping it alive.
   */
  private WeakReference<ArticleQueryThread> pendingLoadTask = null;
  /**
   * True until the first onResume after onActivityCreated. That first resume notifies the host and
   * never auto-refreshes.
   */
  private boolean firstResume = true;
  /**
   * Set when the app data manager asks to send every item show. Each successful load then
   * schedules message 101 to report the visible range.
   */
  private boolean autoReportVisible = false;
  /**
   * Holds the user id from the last account check, or -1 after a logout was seen.
   * checkNetworkChanged compares against it to detect an account switch.
   */
  private long lastNetworkTime = -1L;
  /**
   * Read from the "use_info_structure" argument. It gates the extra pull header for "__all__" and
   * the sub-channel header for other categories.
   */
  private boolean useInfoStructure = false;
  boolean sessionActive = false;
  /**
   * Copied from feedCallback.isHeaderEnabled in onActivityCreated, and needed along with
   * useInfoStructure for setupPullHeader.
   */
  private boolean localCityTipNeeded = false;
  FeedPagerCallback feedCallback = null;
  /**
   * Built once per fragment. Every ArticleQueryThread started here reports to it, and it forwards
   * to onQueryFinished.
   */
  protected final QueryCallbackProxy loadListener = new QueryCallbackProxy(this);
  /**
   * City sent with every query and used in the news_local cache key. It is set to "" when no city
   * is chosen.
   */
  protected String localCity;
  protected ImageView emptyView;
  protected int categoryType;
  protected String categoryExtra;
  /**
   * Key for cache state, tips and freshness checks. It equals category, except for news_local,
   * where it becomes category + "_" + localCity once a city is known.
   */
  protected String currentCategoryKey;
  /**
   * Incremented before each query and whenever the local city changes. onQueryFinished ignores any
   * result whose requestId differs.
   */
  protected int requestSequence = 0;
  protected View cityTipContainer;
  protected TextView cityCategoryTip;
  protected View dividerView;
  protected TextView channelArrowView;
  protected View rootView;
  /**
   * Set by onActivityResult when the detail screen (request 110) returns OK. onResume then tries
   * to restore the list saved before opening it.
   */
  protected boolean returnedFromComments = false;
  /**
   * Asks the next onResume to re-read the city and reload news_local if the city changed. onResume
   * clears it either way.
   */
  protected boolean needsRefresh = false;
  /**
   * Header rows filled with sub-channel buttons. buildSubChannelHeader adds each row it fills, and
   * applyTheme recolors every row listed here.
   */
  protected List<LinearLayout> extraLayouts = new ArrayList<>();
  CategoryManager locationHelper;
  /**
   * Reason for the next load: 0 plain or pull, 1 refresh button or tab click, 2 automatic, 3 tip
   * click. loadArticles maps 2, 3 and 4 to refresh types and resets the field to 0.
   */
  protected int refreshMode;
  /**
   * Reflection wrapper on the list view, created lazily in onScroll to read its first-position
   * distance field.
   */
  ReflectHelper scrollHelper = null;

  /**
   * Must be called before onActivityCreated, since localCityTipNeeded is read from this callback
   * only there.
   */
  public void setFeedCallback(FeedPagerCallback feedCallback)
  {
    this.feedCallback = feedCallback;
  }

  /**
   * A non-null saved state means the fragment is being recreated, so the SDK is re-initialized
   * before the base class inflates the layout that the rest of the setup uses.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
      FeedSdk.reInit(getActivity());
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    this.emptyView = ((ImageView)this.rootView.findViewById(ResourceHelper.getInstance().getId("id", "jrtt_empty_view")));
    return this.rootView;
  }

  @Override
  protected int getLayoutId()
  {
    return ResourceHelper.getInstance().getId("layout", "jrtt_article_list");
  }

  /**
   * Prefers the parent fragment and falls back to the activity. Returns null when neither
   * implements CategoryHost, which makes canShowPage return true and skips every host
   * notification.
   */
  private CategoryHost getCategoryHost()
  {
    Object parent = getParentFragment();
    if (parent == null)
      parent = getActivity();
    return parent instanceof CategoryHost ? (CategoryHost)parent : null;
  }

  /**
   * Reads the arguments, registers with the host and wires the adapter, list and pull-to-refresh
   * labels. setupPullHeader and setupSubChannels run before the adapter is set on the list, so the
   * header rows exist when the list first binds.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (this.appDataManager.isSendEveryItemShow())
      this.autoReportVisible = true;
    // Bumping the sequence here invalidates any result from a query that was started before the
    // view was recreated.
    this.requestSequence = (1 + this.requestSequence);
    // Seeds the account snapshot, so the first checkNetworkChanged call reports only a real login
    // change.
    this.lastNetworkTime = this.accountManager.getUserId();
    this.firstResume = true;
    this.refreshMode = 0;
    this.localNewsFailedReported = false;
    CategoryHost host = getCategoryHost();
    if (host != null)
      host.register(this);
    FragmentActivity activity = getActivity();
    this.activityCreated = true;
    Bundle arguments = getArguments();
    if (arguments != null)
    {
      this.category = arguments.getString("category");
      this.categoryType = arguments.getInt("categorytype");
      this.useInfoStructure = arguments.getBoolean("use_info_structure");
      this.categoryExtra = arguments.getString("category_extra");
    }
    // Only works if setFeedCallback was called earlier. Without a callback the header tip flag
    // stays false.
    if (this.feedCallback != null)
      this.localCityTipNeeded = this.feedCallback.isHeaderEnabled();
    if (StringUtils.isEmpty(this.category))
      this.category = "__all__";
    if (this.feedController != null)
      this.feedController.setCategory(this.category);
    // The video category removes the side margins of the notify bar so it spans the full width.
    if ("video".equals(this.category))
    {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.notifyView.getLayoutParams();
      layoutParams.leftMargin = 0;
      layoutParams.rightMargin = 0;
    }
    // The key starts as the plain category, and news_local adds the city suffix later, once a city
    // is known.
    this.currentCategoryKey = this.category;
    this.locationHelper = CategoryManager.getInstance(activity);
    // The adapter needs rootView, so onCreateView must already have run. onDestroy clears the
    // adapter again.
    this.adapter = new ArticleListAdapter(activity, this, this.networkMonitor, this.rootView, this, this.feedController, this.feedActionLogger, 1);
    this.adapter.setShowCategoryLabel(false);
    this.adapter.setCategory(this.category);
    this.adapter.setDisplayStyle(this.categoryType);
    this.adapter.setItemClickListener(new ArticleItemCallback(this));
    bindAdapter(this.adapter);
    this.adapter.bindListView(this.listView);
    setupPullHeader();
    setupSubChannels();
    this.listView.setAdapter(this.adapter);
    this.listView.setRecyclerListener(this.adapter);
    this.pullToRefreshListView.setOnRefreshListener(new ArticleRefreshListener(this));
    this.footerMoreView.setText(ResourceHelper.getInstance().getId("string", "jrtt_label_load_more_article"));
    this.pullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(getString(ResourceHelper.getInstance().getId("string", "jrtt_loading_article_label")));
    this.pullToRefreshListView.getLoadingLayoutProxy().setPullLabel(getString(ResourceHelper.getInstance().getId("string", "jrtt_label_pull_to_refresh_pull")));
    this.pullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel(getString(ResourceHelper.getInstance().getId("string", "jrtt_label_pull_to_refresh_release")));
  }

  private void onContextReady(Context context)
  {
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState)
  {
    super.onViewStateRestored(savedInstanceState);
    // A refresh spinner restored from saved state has no query behind it and would never stop, so
    // it is closed here.
    if (this.pullToRefreshListView.isRefreshing())
      this.pullToRefreshListView.onRefreshComplete();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Cancels the pending visible-range report, so it does not fire while the fragment is paused.
    this.uiHandler.removeMessages(101);
  }

  @Override
  public void onDestroyView()
  {
    // Saves the last-read key and time for this category, then clears them so onResume reloads
    // them from storage.
    super.onDestroyView();
    if ((isLastReadEnabled()) && (!StringUtils.isEmpty(this.lastReadKey)))
    {
      this.appDataManager.getLastReadManager().save(this.category, this.lastReadTime, this.lastReadKey);
      this.lastReadKey = null;
      this.lastReadTime = 0L;
    }
  }

  @Override
  public void onResume()
  {
    // Only loads the stored last-read record when none is held in memory, so a key set by a fresh
    // refresh is not overwritten.
    super.onResume();
    if ((StringUtils.isEmpty(this.lastReadKey)) && (isLastReadEnabled()))
    {
      LastReadRecord record = this.appDataManager.getLastReadManager().get(this.category);
      if (record != null)
      {
        this.lastReadKey = record.readKey;
        this.lastReadTime = record.readTime;
      }
    }
    this.uiHandler.removeMessages(101);
    boolean autoRefresh;
    // autoRefresh stays true only on resumes after the first. Each special path below sets it
    // false, and a value still true at the end may start an automatic refresh.
    if (this.firstResume)
    {
      this.firstResume = false;
      notifyHostAttached();
      autoRefresh = false;
    }
    else
      autoRefresh = true;
    // Restoring is attempted only after returning from detail and when no load is running, since a
    // running load will replace the list anyway.
    boolean reload = (this.returnedFromComments) && (!this.isLoading);
    if (this.needsRefresh)
    {
      String city = this.locationHelper.getCity();
      if (!StringUtils.isEmpty(city))
      {
        this.localCity = city;
        if ("news_local".equals(this.category))
          this.currentCategoryKey = (this.category + "_" + this.localCity);
      }
      setCategoryTipVisible(isLocalCitySelected());
    }
    int position;
    boolean restored;
    if (reload)
    {
      // Uses the list saved by onItemClickWithView. With 20 current items and 40 saved, the saved
      // list replaces items if isValid accepts it. With 20 saved, only its scroll position is
      // reused.
      CategoryFilter cached = this.appDataManager.getCategoryFilter(1, this.category);
      if ((cached != null) && (cached.list != null) && (cached.list.size() >= this.items.size()))
      {
        position = cached.position;
        if ((cached.list.size() > this.items.size()) && (cached.isValid(cached.list, this.accountManager)))
        {
          this.itemCache.restore(cached);
          this.items.clear();
          this.items.addAll(cached.list);
          if (this.adapter != null)
          {
            position = restoreListPosition(position);
            restored = true;
          }
          else
            restored = false;
          this.needsRefresh = false;
        }
        else
          restored = false;
      }
      else
      {
        restored = false;
        position = -1;
      }
      // Cached filters are dropped after one restore attempt, so a later resume cannot restore an
      // older snapshot.
      this.appDataManager.clearCaches();
      autoRefresh = false;
    }
    else
    {
      position = -1;
      restored = false;
    }
    // An empty, idle list queries right away, unless the local category has no city. In that case
    // only the channel hint is shown.
    if ((this.items != null) && (this.items.isEmpty()) && (!this.isLoading) && (!this.needsRefresh))
    {
      if (canShowPage())
      {
        boolean noCity = isLocalCitySelected();
        setCategoryTipVisible(noCity);
        if (!noCity)
          startQuery();
      }
      autoRefresh = false;
    }
    else if (this.needsRefresh)
    {
      // Reloads news_local when the city changed while the fragment was away. Position -1 with
      // restored set to true leaves the list at its current place.
      refreshLocalCityIfChanged();
      restored = true;
      position = -1;
      autoRefresh = false;
    }
    this.needsRefresh = false;
    if (canShowPage())
    {
      // After an account switch, a non-empty list is cleared and reloaded from scratch. The login
      // state is reset first, so the new result is tagged correctly.
      if ((checkNetworkChanged()) && (!this.isLoading) && (!this.items.isEmpty()) && (this.networkMonitor.isNetworkOn()))
      {
        this.items.clear();
        this.itemCache.clear();
        notifyListChanged();
        // loginState 0 marks a logged-in list and 1 a logged-out one. The same mapping is used in
        // onSetAsPrimaryPage, onPullToRefresh and onQueryFinished.
        if (this.accountManager.isLogin())
          this.itemCache.loginState = 0;
        else
          this.itemCache.loginState = 1;
        boolean noCity = isLocalCitySelected();
        setCategoryTipVisible(noCity);
        if (!noCity)
          startQuery();
        restored = true;
        position = -1;
        autoRefresh = false;
      }
    }
    else
      autoRefresh = false;
    this.returnedFromComments = false;
    // A restored list keeps its exact position, while other cases pass the position through
    // computeSelection. -1 means no saved position.
    applySelection(restored ? position : computeSelection(position, false));
    // The automatic refresh needs an idle, non-empty list, a host, a network and a cache for
    // currentCategoryKey that is no longer fresh. It runs as mode 2, which is logged as
    // refresh_auto.
    if ((!this.isLoading) && (autoRefresh) && (this.items != null) && (!this.items.isEmpty()) && (getCategoryHost() != null) && (this.networkMonitor.isNetworkOn()) && (!this.appDataManager.isCacheFresh(this.currentCategoryKey)))
    {
      this.refreshMode = 2;
      this.isPullingToRefresh = true;
      startQuery();
    }
    // Offers the category tip when the page is showing a loaded list.
    if ((!this.isLoading) && (this.items != null) && (!this.items.isEmpty()) && (canShowPage()))
      scheduleCategoryTip();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.adapter = null;
    // Cancelling the pending thread prevents a result from arriving after the adapter has been set
    // to null.
    releaseLoadTask();
  }

  /**
   * Cancels the thread only if it has not been collected yet. The handle is dropped in every case.
   */
  private void releaseLoadTask()
  {
    ArticleQueryThread queryThread = null;
    if (this.pendingLoadTask != null)
      queryThread = this.pendingLoadTask.get();
    if (queryThread != null)
      queryThread.cancel();
    this.pendingLoadTask = null;
  }

  /**
   * Returns true when the news_local city differs from localCity. It clears the list and, if a
   * city exists, starts a fresh query. requestSequence is bumped and isLoading reset, so a reply
   * still in flight for the old city is ignored.
   */
  private boolean refreshLocalCityIfChanged()
  {
    boolean changed = false;
    if ((!isFragmentDestroyed()) && ("news_local".equals(this.category)))
    {
      String city = this.locationHelper.getCity();
      if (!StringUtils.equal(this.localCity, city))
      {
        this.items.clear();
        this.itemCache.clear();
        notifyListChanged();
        boolean noCity = isLocalCitySelected();
        setCategoryTipVisible(noCity);
        this.localCity = city;
        if (noCity)
          this.localCity = "";
        // With no city the key becomes "news_local_", which keeps cache state apart from any real
        // city.
        this.currentCategoryKey = (this.category + "_" + this.localCity);
        if (!noCity)
        {
          this.requestSequence = (1 + this.requestSequence);
          this.isLoading = false;
          stopRefreshUi();
          this.isPullingToRefresh = false;
          if ((canShowPage()) && (this.networkMonitor.isNetworkOn()))
            startQuery();
        }
        changed = true;
      }
    }
    return changed;
  }

  private void setCategoryTipVisible(boolean visible)
  {
    if (this.channelArrowView != null)
    {
      if (visible)
        this.channelArrowView.setVisibility(View.VISIBLE);
      else
        this.channelArrowView.setVisibility(View.GONE);
    }
  }

  /**
   * True only for news_local when localCity is empty or a fixed placeholder name and the location
   * helper reports the city as missing. Callers treat true as "no city chosen" and skip queries.
   */
  private boolean isLocalCitySelected()
  {
    return ("news_local".equals(this.category)) && ((StringUtils.isEmpty(this.localCity)) || ("\u672c\u5730".equals(this.localCity))) && (this.locationHelper != null) && (this.locationHelper.isCityMissing());
  }

  /**
   * Detects an account switch: logged in with a user id different from the snapshot, or logged out
   * after having one. The snapshot is updated, so a second call returns false until the account
   * changes again.
   */
  boolean checkNetworkChanged()
  {
    if (this.accountManager.isLogin())
    {
      if (this.lastNetworkTime != this.accountManager.getUserId())
      {
        this.lastNetworkTime = this.accountManager.getUserId();
        return true;
      }
    }
    else
    {
      if (this.lastNetworkTime > 0L)
      {
        this.lastNetworkTime = -1L;
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean canShowPage()
  {
    // With a host, only the page the host marks as primary may load or show tips. Without a host
    // the page always counts as shown.
    CategoryHost host = getCategoryHost();
    if (host != null)
      return host.isPrimary(this);
    return true;
  }

  @Override
  protected void applyTheme(Resources resources, boolean nightMode)
  {
    // Recolors the empty image, the city tip views (only when both container and tip exist) and
    // every sub-channel row, its parent and their image dividers. The adapter is then told to
    // rebind its rows in the new theme.
    super.applyTheme(resources, nightMode);
    this.emptyView.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("drawable", "jrtt_detail_loading"), nightMode));
    if ((this.cityTipContainer != null) && (this.cityCategoryTip != null))
    {
      this.cityCategoryTip.setTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_list_city_category_tip_text"), nightMode)));
      this.cityCategoryTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppHelper.getThemedResId(ResourceHelper.getInstance().getId("drawable", "jrtt_ic_city_native"), nightMode), 0);
      this.dividerView.setBackgroundColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_divider"), nightMode)));
      this.channelArrowView.setCompoundDrawablesWithIntrinsicBounds(0, AppHelper.getThemedResId(ResourceHelper.getInstance().getId("drawable", "jrtt_arrow_channel"), nightMode), 0, 0);
      this.channelArrowView.setTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_list_city_category_hint_text"), nightMode)));
    }
    if ((this.extraLayouts != null) && (this.extraLayouts.size() > 0))
      for (int i = 0; i < this.extraLayouts.size(); i++)
      {
        LinearLayout layout = this.extraLayouts.get(i);
        if (layout != null)
        {
          layout.setBackgroundColor(getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_activity_bg_color"), nightMode)));
          LinearLayout parent = (LinearLayout)layout.getParent();
          if (parent != null)
          {
            parent.setBackgroundColor(getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_activity_bg_color"), nightMode)));
            for (int j = 0; j < parent.getChildCount(); j++)
            {
              View child = parent.getChildAt(j);
              // Image children of the row's parent act as dividers and get the divider color.
              if ((child instanceof ImageView))
                ((ImageView)child).setBackgroundColor(getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_ssxinxian1"), nightMode)));
            }
          }
          int childCount = layout.getChildCount();
          for (int j = 0; j < childCount; j++)
          {
            View child = layout.getChildAt(j);
            if ((child instanceof TextView))
            {
              ((TextView)child).setTextColor(getResources().getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_btn_common_text"), this.nightMode)));
              ((TextView)child).setBackgroundResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("drawable", "jrtt_bg_subchannel_text"), nightMode));
            }
          }
        }
      }
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  protected void updateLocalCityTip()
  {
    // Besides toggling the empty image, hides the divider of the item just before each type 17
    // cell, unless that item is type 17 itself or a -1 marker. Example: types [0, 0, 17] hide the
    // divider of index 1.
    this.emptyView.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
    for (int i = 0; i < this.items.size(); i++)
      if ((this.items.get(i).mCellType == 17) && (i > 0))
      {
        CacheItem previous = this.items.get(i - 1);
        if ((previous.mCellType != 17) && (previous.mCellType != -1))
          previous.hideDivider = true;
      }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request 110 is the detail screen opened in onItemClickWithView, and resultCode -1 equals
    // Activity.RESULT_OK. Any other request goes to the base class.
    switch (requestCode)
    {
    default:
      super.onActivityResult(requestCode, resultCode, data);
      return;
    case 110:
    }
    if ((resultCode == -1) && (this.appDataManager != null))
      this.returnedFromComments = true;
  }

  /**
   * Tells the host the tab state changed. It is called on the first resume and each time isLoading
   * flips.
   */
  void notifyHostAttached()
  {
    CategoryHost host = getCategoryHost();
    if (host != null)
      host.onTabStateChanged(this);
  }

  @Override
  public void onRefreshTriggered(boolean fromTabClick)
  {
    // A click while a load runs or before the view is ready is ignored. With no local city, a
    // toast explains why instead.
    if ((!isReady()) || (this.isLoading))
      return;
    if (isLocalCitySelected())
    {
      showToast(ResourceHelper.getInstance().getId("string", "jrtt_city_category_list_notify_no_city"));
      return;
    }
    if (fromTabClick)
    {
      logEvent("refresh_click");
      EventLogger.onEvent(getActivity(), "category", "refresh_click_category_name_all");
    }
    else
    {
      logEvent("refresh_button");
      EventLogger.onEvent(getActivity(), "category", "refresh_button_all");
    }
    // Mode 1 skips the pull event in onPullToRefresh, since the click was already logged here.
    this.refreshMode = 1;
    this.pullToRefreshListView.setRefreshing();
  }

  @Override
  public void onSetAsPrimaryPage()
  {
    if (!isReady())
    {
      Logger.v("ArticleRecentFragment", "onSetAsPrimaryPage !viewValid " + this.currentCategoryKey);
      return;
    }
    Logger.v("ArticleRecentFragment", "onSetAsPrimaryPage " + this.currentCategoryKey + " " + this.isLoading);
    // Checked before the loading test, so the account snapshot updates even when no reload can
    // start yet.
    boolean accountChanged = checkNetworkChanged();
    if (this.isLoading)
    {
      showCategoryTip(false);
      return;
    }
    if ((!this.localNewsFailedReported) && (isLocalCitySelected()))
    {
      this.localNewsFailedReported = true;
      logEvent("local_news_failed", false);
    }
    // For news_local, a city change has already reloaded everything, so the rest of the method is
    // skipped.
    if ((!"news_local".equals(this.category)) || (!refreshLocalCityIfChanged()))
    {
      boolean showTip = true;
      // An account switch with items on screen clears the list and queries at once. No tip is
      // shown, because the list will be replaced.
      if ((accountChanged) && (!this.items.isEmpty()) && (this.networkMonitor.isNetworkOn()))
      {
        this.items.clear();
        this.itemCache.clear();
        notifyListChanged();
        if (this.accountManager.isLogin())
          this.itemCache.loginState = 0;
        else
          this.itemCache.loginState = 1;
        startQuery();
        showTip = false;
      }
      else
      {
        boolean refresh;
        // An empty list always refreshes. A non-empty one refreshes automatically (mode 2) only
        // with a network.
        if (this.items.isEmpty())
          refresh = true;
        else if (!StringUtils.isEmpty(this.category))
        {
          if (this.networkMonitor.isNetworkOn())
          {
            this.refreshMode = 2;
            refresh = true;
          }
          else
            refresh = false;
        }
        else
          refresh = false;
        if (refresh)
        {
          // Starts the refresh through the pull-to-refresh widget rather than by querying
          // directly.
          this.pullToRefreshListView.setRefreshing(false);
          showTip = false;
        }
      }
      if (showTip)
        scheduleCategoryTip();
      else
        showCategoryTip(false);
      // The adapter is told about becoming primary only when this page handled the call. The
      // news_local city reload path returns before this.
      if (this.adapter != null)
        this.adapter.onSetAsPrimary();
    }
  }

  @Override
  public void onUnsetPrimaryPage()
  {
    if (this.adapter != null)
      this.adapter.onUnsetPrimary();
  }

  @Override
  public String getCategory()
  {
    return this.category;
  }

  void scheduleCategoryTip()
  {
    // Allows showCategoryTip to fetch a tip for display. Passing false only asks for cached
    // content without permission to show.
    showCategoryTip(true);
  }

  /**
   * Shows the cached tip for currentCategoryKey as notify type 100. Nothing happens if the list is
   * empty, there is no tip, or the same text is already shown.
   */
  void showCategoryTip(boolean canShow)
  {
    Logger.v("ArticleRecentFragment", "checkCategoryTip " + this.currentCategoryKey + " " + canShow);
    if ((this.items == null) || (this.items.isEmpty()) || (this.notifyView == null) || (this.notifyTextView == null))
      return;
    String tip = this.appDataManager.getCachedContent(this.currentCategoryKey, canShow);
    if (StringUtils.isEmpty(tip))
      return;
    int shownType = -1;
    Object tag = this.notifyView.getTag();
    if ((tag instanceof Integer))
      shownType = ((Integer)tag).intValue();
    if ((shownType == 100) && (tip.equals(this.notifyTextView.getText())))
      return;
    // The tip duration in seconds becomes a force-refresh deadline. With 5 seconds the deadline is
    // now + 5000 ms, and onNotifyDismiss moves it back to now.
    long duration = 1000L * this.appDataManager.getTipDurationSeconds();
    this.appDataManager.setCacheForceRefresh(this.currentCategoryKey, System.currentTimeMillis() + duration);
    showNotify(100, tip, 0, true, duration, true, 0);
  }

  @Override
  protected void onNotifyDismiss(int type)
  {
    if (type == 100)
      this.appDataManager.setCacheForceRefresh(this.currentCategoryKey, System.currentTimeMillis());
    super.onNotifyDismiss(type);
  }

  @Override
  protected void onNotifyClick(int type)
  {
    switch (type)
    {
    default:
      super.onNotifyClick(type);
      return;
    case 100:
    }
    // Clicking the type 100 tip refreshes with mode 3, which loadArticles logs as tip_refresh and
    // sends as refresh type "tip".
    if ((!isReady()) || (this.isLoading))
      return;
    this.refreshMode = 3;
    this.pullToRefreshListView.setRefreshing();
  }

  @Override
  protected void onNotifyCancel(int type)
  {
    // Cancelling the type 100 tip is swallowed. Other types go to the base class.
    switch (type)
    {
    default:
      super.onNotifyCancel(type);
      return;
    case 100:
    }
  }

  /**
   * Entry point for a refresh from the widget. It is refused while loading or with no local city,
   * and both cases reset the mode. Mode 0 means a manual pull, so only then is the pull event
   * logged.
   */
  public void onPullToRefresh(boolean pullToRefresh)
  {
    this.pullToRefresh = pullToRefresh;
    if ((this.isLoading) && (this.pullToRefresh))
    {
      showToast(ResourceHelper.getInstance().getId("string", "jrtt_ss_hint_loading"));
      stopRefreshUi();
      this.refreshMode = 0;
    }
    else if (isLocalCitySelected())
    {
      showToast(ResourceHelper.getInstance().getId("string", "jrtt_city_category_list_notify_no_city"));
      this.pullToRefreshListView.onRefreshComplete();
      this.refreshMode = 0;
    }
    else
    {
      if (this.refreshMode == 0)
      {
        logEvent("refresh_pull");
        EventLogger.onEvent(getActivity(), "category", "refresh_pull_all");
      }
      this.isPullingToRefresh = true;
      updateFooter(false);
      // An account switch empties the list, so the following load starts as a fresh fill rather
      // than a top-cursor refresh.
      if ((checkNetworkChanged()) && (!this.items.isEmpty()))
      {
        this.items.clear();
        this.itemCache.clear();
        notifyListChanged();
        if (this.accountManager.isLogin())
          this.itemCache.loginState = 0;
        else
          this.itemCache.loginState = 1;
      }
      loadArticles();
    }
  }

  @Override
  protected String getClickSource()
  {
    // The all category maps to "click_headline", others to "click_" + category. It returns null
    // only when category is empty.
    if ("__all__".equals(this.category))
      return "click_headline";
    if (!StringUtils.isEmpty(this.category))
      return "click_" + this.category;
    return null;
  }

  @Override
  public String getCategoryKey()
  {
    // Combines the fixed category type 1 from getCategoryType with the category name.
    return AppEnvironment.buildCategoryKey(getCategoryType(), this.category);
  }

  @Override
  protected void onItemClickWithView(int position, CacheItem item, View view, boolean viewComments)
  {
    Activity activity = getActivity();
    // Without an activity or an item nothing is opened. article may still be null for non-article
    // cells and is passed through as is.
    if ((activity == null) || (item == null))
      return;
    ArticleItem article = item.mArticle;
    String source = getClickSource();
    // Comment clicks are logged only for articles with a positive group id, along with the item id
    // and aggregation type.
    if ((viewComments) && (article != null) && (article.groupId > 0L))
    {
      long extraValue = item.mAdId;
      JSONObject extra = new JSONObject();
      try
      {
        extra.put("item_id", article.mItemId);
        extra.put("aggr_type", article.aggrType);
      }
      catch (JSONException e)
      {
      }
      EventLogger.onEvent(getActivity(), "click_list_comment", source, article.groupId, extraValue, extra);
    }
    logItemEvent("detail_click", article);
    // Saving position and list under list type 1 lets onResume's getCategoryFilter(1, category)
    // restore this exact state after the detail screen returns.
    this.itemCache.position = position;
    this.itemCache.list = this.items;
    this.appDataManager.putCategoryFilter(this.itemCache, 1, this.category);
    FeedActionListener actionListener = this.appDataManager.getFeedActionListener();
    if ((actionListener instanceof FeedActionHandler))
    {
      long itemId = article.mItemId;
      int aggrType = article.aggrType;
      JSONObject extra = null;
      try
      {
        extra = new JSONObject();
        if (!extra.has("item_id"))
          extra.put("item_id", itemId);
        if (!extra.has("aggr_type"))
          extra.put("aggr_type", aggrType);
      }
      catch (Exception e)
      {
      }
      EventLogger.onEvent(getActivity(), "go_detail", source, article.groupId, item.mAdId, extra);
    }
    if (actionListener != null)
    {
      HashMap<String, Object> params = new HashMap<>();
      params.put("list_type", 1);
      params.put("category", this.category);
      params.put("view_comments", viewComments);
      params.put("is_jump_comment", viewComments);
      // Request code 110 brings the result back to onActivityResult. The last argument marks ad
      // items by a positive ad id.
      actionListener.openDetailFromFragment(this.context, this, params, 110, article, item.mAdId > 0L);
      activity.overridePendingTransition(ResourceHelper.getInstance().getId("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getId("anim", "jrtt_slide_out_left"));
    }
  }

  /**
   * Loads the next page near the end of the list: from the server at most once per second while
   * online, or from local data while offline. Both flags false means nothing is left to load.
   */
  void checkPreload()
  {
    if ((this.isLoading) || (this.items.isEmpty()))
      return;
    this.footerHolder.hide();
    if ((!this.itemCache.hasMoreRemote) && (!this.itemCache.hasMoreLocal))
      return;
    if (this.networkMonitor.isNetworkOn())
    {
      if (this.itemCache.hasMoreRemote)
      {
        long now = System.currentTimeMillis();
        if ((isActive()) && (now - this.lastLoadTime > 1000L))
          startQuery();
      }
    }
    else if (this.itemCache.hasMoreLocal)
      startQuery();
  }

  @Override
  protected void startQuery()
  {
    loadArticles();
  }

  /**
   * Builds and starts one query. Refreshes ask above the newest known time through topCursor,
   * while load-more asks below the oldest through bottomCursor. Offline queries read local data
   * only. Returns early while loading, without an activity, or when nothing more can be fetched.
   */
  private void loadArticles()
  {
    // The mode is taken and cleared here, so it applies to this load only.
    int mode = this.refreshMode;
    this.refreshMode = 0;
    this.uiHandler.removeMessages(101);
    if (this.items == null)
      return;
    if (this.isLoading)
    {
      if (this.pullToRefresh)
        showToast(ResourceHelper.getInstance().getId("string", "jrtt_ss_hint_loading"));
      return;
    }
    FragmentActivity activity = getActivity();
    if (activity == null)
      return;
    // Filling an empty list is always treated as a refresh, so it uses the top-cursor path and the
    // spinner.
    if (this.items.isEmpty())
      this.isPullingToRefresh = true;
    if (!this.isPullingToRefresh)
      this.refreshMode = 0;
    boolean offline = false;
    if (!this.networkMonitor.isNetworkOn())
    {
      offline = true;
      this.footerHolder.hide();
      if (this.isPullingToRefresh)
      {
        // Offline with items on screen, or with an empty list and no local data left, a refresh
        // has nothing to read. The pull state is cleared and the user sees the network message.
        if ((!this.items.isEmpty()) || ((this.items.isEmpty()) && (!this.itemCache.hasMoreLocal)))
        {
          this.isPullingToRefresh = false;
          if (this.pullToRefresh)
          {
            stopRefreshUi();
            showMessageTextOpt(getString(ResourceHelper.getInstance().getId("string", "jrtt_network_unavailable")), true);
          }
          return;
        }
      }
      else if (!this.itemCache.hasMoreLocal)
        return;
    }
    else if ((!this.isPullingToRefresh) && (!this.itemCache.hasMoreRemote))
      return;
    // Only load-more and modes 2 and 3 are logged here. Pulls and button refreshes were logged by
    // their callers.
    if (!this.isPullingToRefresh)
    {
      logEvent("load_more");
      EventLogger.onEvent(getActivity(), "category", "load_more_all");
    }
    else if (mode == 2)
    {
      logEvent("refresh_auto");
      EventLogger.onEvent(getActivity(), "category", "refresh_auto_category_name_all");
    }
    else if (mode == 3)
    {
      logEvent("tip_refresh");
      EventLogger.onEvent(getActivity(), "category", "tip_refresh_all");
    }
    if ((this.isPullingToRefresh) && (this.pullToRefresh))
    {
      if (!this.pullToRefreshListView.isRefreshing())
        this.pullToRefreshListView.showRefreshing();
      if ((this.notifyView != null) && (this.notifyView.getVisibility() == View.VISIBLE) && (getTagPosition() == 100))
        hideNotifyNow();
    }
    // isLoading is set before the query is built, so re-entrant calls from scroll or resume return
    // early.
    this.isLoading = true;
    notifyHostAttached();
    // Each started query gets a new number, which makes any earlier query's result stale.
    this.requestSequence = (1 + this.requestSequence);
    if ((!this.items.isEmpty()) && (!this.isPullingToRefresh))
    {
      this.footerHolder.showLoading();
      this.footerTextView.setText(ResourceHelper.getInstance().getId("string", "jrtt_loading_article_label"));
    }
    else
      this.footerHolder.hide();
    long topCursor;
    long bottomCursor;
    if (this.isPullingToRefresh)
    {
      // resetTop forces a refresh from 0 instead of a top cursor, after local or cache data
      // replaced the list.
      if ((!this.items.isEmpty()) && (!this.itemCache.resetTop))
      {
        long firstTime = this.items.get(0).mCateBehotTime;
        // Takes the newer of the stored top time and the first item's time. Example: topTime 1700
        // and first item 1650 give 1700.
        topCursor = this.itemCache.topTime > firstTime ? this.itemCache.topTime : firstTime;
        Logger.v("ArticleRecentFragment", "query top: " + this.itemCache.topTime + " " + firstTime);
        bottomCursor = 0L;
      }
      else
      {
        topCursor = 0L;
        bottomCursor = 0L;
      }
    }
    else
    {
      long lastTime = this.items.get(this.items.size() - 1).mCateBehotTime;
      // Uses the stored bottom time when it is positive and older than the last item, or when the
      // last item has no time. Example: bottomTime 900 and last 1000 give 900. bottomTime 0 gives
      // 1000.
      bottomCursor = (this.itemCache.bottomTime > 0L) && ((this.itemCache.bottomTime < lastTime) || (lastTime <= 0L)) ? this.itemCache.bottomTime : lastTime;
      Logger.v("ArticleRecentFragment", "query bottom: " + this.itemCache.bottomTime + " " + lastTime);
      topCursor = 0L;
    }
    String refreshType = null;
    switch (mode)
    {
    case 2:
      refreshType = "auto";
      break;
    case 3:
      refreshType = "tip";
      break;
    case 4:
      refreshType = "last_read";
      break;
    default:
      break;
    }
    // The cache is read only for an online first fill of an empty list, and only while no top time
    // has been recorded.
    boolean fromCache = (!offline) && (this.isPullingToRefresh) && (this.items.isEmpty());
    boolean queryCache = (this.itemCache != null) && (this.itemCache.topTime > 0L) ? false : fromCache;
    // Asks for 20 items per page, tagged with the current sequence so onQueryFinished can match
    // it.
    ArticleQuery query = new ArticleQuery(this.requestSequence, this.category, offline, topCursor, bottomCursor, 20, queryCache, false, refreshType, this.localCity, this.categoryExtra);
    this.lastLoadTime = System.currentTimeMillis();
    ArticleQueryThread queryThread = new ArticleQueryThread(activity, this.loadListener, query);
    // The previous thread is cancelled after the new one starts, and only the new one is kept.
    queryThread.execute();
    releaseLoadTask();
    this.pendingLoadTask = new WeakReference<>(queryThread);
  }

  private void stopRefreshUi()
  {
    this.pullToRefreshListView.onRefreshComplete();
    // Lets the pager host stop its own refresh indicator as well.
    if (this.feedCallback != null)
      this.feedCallback.onRefreshComplete();
  }

  /**
   * Applies a result only if its requestId still matches. A failure shows a toast (error 19 only
   * on an empty list), logs load_status with a mapped reason and stops. A success dedups and
   * merges into items, updates cursors and flags, last-read, sub-channels and tips, and may start
   * one more refresh after cache data.
   */
  @Override
  public void onQueryFinished(boolean success, ArticleQuery query)
  {
    if ((!isReady()) || (query == null) || (this.requestSequence != query.requestId))
      return;
    // Captured before isPullingToRefresh is cleared, so the last-read logic below knows this was a
    // successful refresh.
    boolean refreshed = (this.isPullingToRefresh) && (success);
    this.isLoading = false;
    notifyHostAttached();
    if ((this.isPullingToRefresh) && ("news_local".equals(this.category)))
    {
      // Bit 0x1 of the result flags hides the city tip row for news_local refreshes.
      boolean hideCityTip = (query.flags & 0x1) > 0;
      if (this.cityTipContainer != null)
        this.cityTipContainer.setVisibility(hideCityTip ? View.GONE : View.VISIBLE);
    }
    this.footerHolder.hide();
    if (this.isPullingToRefresh)
      stopRefreshUi();
    else
      updateFooter(true);
    String source;
    if ("__all__".equals(this.category))
      source = "newtab";
    else
      source = "category";
    String action;
    if (this.isPullingToRefresh)
      action = "refresh";
    else
      action = "load_more";
    if (!success)
    {
      // Error 19 shows a toast only when the list is empty, so a visible list is not interrupted
      // by it.
      if ((query.errorCode != 19) || (this.items.isEmpty()))
        showToast(AppUtil.getErrorStringId(query.errorCode));
      if (this.isPullingToRefresh)
        this.isPullingToRefresh = false;
      String error;
      switch (query.errorCode)
      {
      case 12:
        error = "no_connection";
        break;
      case 13:
        error = "connect_timeout";
        break;
      case 14:
        error = "network_timeout";
        break;
      case 15:
        error = "network_error";
        break;
      case 16:
        error = "server_error";
        break;
      case 17:
        error = "api_error";
        break;
      case 19:
        error = "service_unavailable";
        break;
      default:
        error = "unknown_error";
        break;
      }
      // The event name joins source, action and reason, for example
      // "category_refresh_network_timeout".
      EventLogger.onEvent(getActivity(), "load_status", source + "_" + action + "_" + error, query.errorExtra, 0L, 0L, null);
      return;
    }
    EventLogger.onEvent(getActivity(), "load_status", source + "_" + action + "_done");
    QueryResultRecorder.getInstance().record(query);
    boolean refreshAgain = false;
    // A cache result that asks for a follow-up triggers a network refresh once this one is
    // applied.
    if ((query.refreshAfterCache) && (query.fromCache))
      refreshAgain = true;
    boolean replaceAll;
    // Offline or cached results replace the list's origin, so the flags and resetTop are rebuilt
    // for a fresh fill.
    if ((!query.offline) && (!refreshAgain))
      replaceAll = false;
    else
      replaceAll = true;
    boolean wasEmpty = this.items.isEmpty();
    // Removes already seen articles and hidden app ads in place, and then lets the data manager
    // drop related items before merging.
    filterDuplicateItems(query.data, query.tips);
    List<CacheItem> list = this.appDataManager.filterRelatedItems(query.data);
    new ArrayList<>();
    boolean scrollToTop = false;
    if (!list.isEmpty())
    {
      long fetchTime = query.fetchTime;
      // Network results are stamped with the current time, while cached ones keep their own fetch
      // time, so freshness reflects when the data was fetched.
      if (!query.fromCache)
        fetchTime = System.currentTimeMillis();
      if (fetchTime > 0L)
        this.appDataManager.touchCacheState(this.currentCategoryKey, fetchTime);
    }
    else if ((this.isPullingToRefresh) && (!query.fromCache))
      this.appDataManager.touchCacheState(this.currentCategoryKey, System.currentTimeMillis());
    boolean hasMore;
    if (this.isPullingToRefresh)
    {
      this.isPullingToRefresh = false;
      int newCount = 0;
      // A cached first fill younger than the refresh interval skips the network follow-up. For
      // example, with a 600 s interval, data 100 s old is not refetched.
      if ((wasEmpty) && (!list.isEmpty()) && (query.fetchTime > 0L))
      {
        long now = System.currentTimeMillis();
        long interval = this.appDataManager.getRefreshIntervalSeconds();
        long lastTime = query.fetchTime;
        if (now - lastTime < 1000L * interval)
        {
          Logger.d("ArticleRecentFragment", "lastTime is " + lastTime + " and interval is " + 1000L * interval);
          refreshAgain = false;
        }
      }
      // newCount is the merge size minus article items carrying an ad id, floored at 0. Clearing
      // items here sends the next step down its empty-list path.
      if ((!this.items.isEmpty()) && (!list.isEmpty()) && ((query.topCursor <= 0L) || ((!query.offline) && (query.hasMore))))
      {
        List<CacheItem> merged = ListMerger.merge(this.items, list, false);
        newCount = merged.size();
        for (CacheItem item : merged)
        {
          if ((item.mArticle != null) && (item.mAdId > 0L))
            newCount--;
        }
        if (newCount < 0)
          newCount = 0;
        this.items.clear();
      }
      if (this.items.isEmpty())
      {
        // For an empty list, the login state comes from the account when data was replaced, else
        // from the query.
        if (replaceAll ? this.accountManager.isLogin() : query.isLogin)
          this.itemCache.loginState = 0;
        else
          this.itemCache.loginState = 1;
      }
      else
      {
        list = ListMerger.merge(this.items, list, false);
        newCount = list.size();
        for (CacheItem item : list)
        {
          if ((item.mArticle != null) && (item.mAdId > 0L))
            newCount--;
        }
        if (newCount < 0)
          newCount = 0;
        this.itemCache.setLogin(query.isLogin);
      }
      int size = list.size();
      // topTime only moves forward, so later refreshes never ask for older data than already seen.
      if (this.itemCache.topTime < query.newTopTime)
        this.itemCache.topTime = query.newTopTime;
      // An empty result still records the bottom time for a first fill. It then shows the offline
      // message, the server tips or the default no-news tip, and returns without touching the
      // list.
      if (size <= 0)
      {
        if ((wasEmpty) && (query.newBottomTime > 0L))
          this.itemCache.bottomTime = query.newBottomTime;
        if (query.offline)
        {
          showMessageResOpt(ResourceHelper.getInstance().getId("string", "jrtt_network_unavailable"), true);
          if (wasEmpty)
            this.itemCache.hasMoreLocal = false;
          return;
        }
        if (query.tips == null)
        {
          showTips((ArticleTips)null, true);
          return;
        }
        showTips(query.tips, false);
        return;
      }
      boolean tipsShown;
      if (query.tips != null)
      {
        tipsShown = true;
        showTips(query.tips, false, size);
      }
      else
        tipsShown = false;
      // New items go first and the existing ones follow, so list becomes the full new content.
      list.addAll(this.items);
      this.items.clear();
      if (replaceAll)
      {
        // Replaced data sets resetTop unless a first fill has more below, so the next refresh
        // starts from 0 instead of a stale top cursor.
        if ((wasEmpty) && (query.hasMoreBottom))
          this.itemCache.resetTop = false;
        else
          this.itemCache.resetTop = true;
        this.itemCache.hasMoreLocal = true;
        this.itemCache.hasMoreRemote = true;
      }
      else
      {
        // The count is clamped to the received size, and the update message is shown only when no
        // server tips were shown.
        if ((newCount < 0) || (newCount > size))
          newCount = size;
        if ((newCount > 0) && (!tipsShown))
          showMessageText(String.format(getString(ResourceHelper.getInstance().getId("string", "jrtt_pattern_update")), Integer.valueOf(newCount)));
        if (query.hasMore)
        {
          this.itemCache.resetTop = false;
          this.itemCache.hasMoreLocal = true;
          this.itemCache.hasMoreRemote = true;
        }
      }
      if (query.newBottomTime > 0L)
        this.itemCache.bottomTime = query.newBottomTime;
      hasMore = false;
      // After a refresh, the list scrolls to the top to reveal the new items.
      scrollToTop = true;
    }
    else
    {
      // Offline and cached pages keep their order when merged. Server pages may be reordered by
      // the merger.
      boolean keepOrder = (query.offline) || (query.fromCache);
      list = ListMerger.merge(this.items, list, keepOrder);
      if (query.offline)
      {
        // Offline load-more continues while local pages return items, and flags resetTop so the
        // next online refresh starts fresh.
        hasMore = !list.isEmpty();
        this.itemCache.hasMoreLocal = hasMore;
        if (hasMore)
          this.itemCache.resetTop = true;
      }
      else
      {
        hasMore = query.hasMore;
        this.itemCache.hasMoreRemote = hasMore;
        this.itemCache.setLogin(query.isLogin);
      }
      // The bottom time only moves to older values during load-more.
      if ((query.newBottomTime > 0L) && (this.itemCache.bottomTime > query.newBottomTime))
        this.itemCache.bottomTime = query.newBottomTime;
      if (this.itemCache.hasMoreLocal)
        this.footerHolder.showContentWithMore();
    }
    // Logged-in users never see type 11 cells.
    removeLoginCells(list);
    // After a successful refresh, the first item becomes the new last-read key unless it already
    // matches the stored or in-memory key.
    if ((refreshed) && (isLastReadEnabled()) && (list != null) && (list.size() > 0))
    {
      String firstKey = list.get(0).mCellId;
      boolean isNewTop = true;
      LastReadRecord record = this.appDataManager.getLastReadManager().get(this.category);
      if ((record != null) && (StringUtils.equal(record.readKey, firstKey)))
        isNewTop = false;
      if ((isNewTop) && (StringUtils.equal(this.lastReadKey, firstKey)))
        isNewTop = false;
      if (isNewTop)
      {
        this.lastReadKey = list.get(0).mCellId;
        this.lastReadTime = System.currentTimeMillis();
      }
    }
    if (!list.isEmpty())
    {
      this.items.addAll(list);
      notifyListChanged();
    }
    else
      updateFooter(hasMore);
    // Server sub-channel entries replace the current ones, and the header rows are rebuilt from
    // them.
    if (query.subEntrances != null)
    {
      this.extraItems.clear();
      this.extraItems.addAll(query.subEntrances);
      buildSubChannelHeader();
    }
    if (scrollToTop)
      this.listView.setSelection(0);
    // The follow-up network refresh after cache data runs only with a network. Otherwise the cache
    // version is recorded and the tip offered.
    if ((refreshAgain) && (this.networkMonitor.isNetworkOn()))
    {
      this.isPullingToRefresh = true;
      startQuery();
    }
    else if (!this.items.isEmpty())
    {
      long topTime = this.itemCache.topTime;
      this.appDataManager.setCacheVersion(this.currentCategoryKey, topTime);
      if (canShowPage())
        scheduleCategoryTip();
    }
    // Reports the visible range one second after the list updates, through message 101.
    if ((this.autoReportVisible) && (!this.items.isEmpty()))
      this.uiHandler.sendEmptyMessageDelayed(101, 1000L);
    if (this.dislikeManager != null)
    {
      // An open dislike popup refers to rows that may have moved, so it is closed.
      DislikePopup dislikeDialog = this.dislikeManager.getPopup();
      if ((dislikeDialog != null) && (dislikeDialog.isShowing()))
        dislikeDialog.dismiss();
    }
  }

  /**
   * Reads the saved sub-channel JSON array for this category from the "app_setting" preferences
   * under category + "sub_channel", and keeps only valid entries. Any exception is ignored,
   * leaving whatever was added before it.
   */
  private void loadSubChannels()
  {
    try
    {
      String saved;
      synchronized ("app_setting")
      {
        saved = getActivity().getSharedPreferences("app_setting", 0).getString(this.category + "sub_channel", null);
      }
      if (!StringUtils.isEmpty(saved))
      {
        JSONArray array = new JSONArray(saved);
        if (array != null)
        {
          this.extraItems.clear();
          for (int i = 0; i < array.length(); i++)
          {
            JSONObject object = array.getJSONObject(i);
            if (object != null)
            {
              SubEntrance entrance = new SubEntrance();
              entrance.parse(object);
              if (entrance.isValid())
                this.extraItems.add(entrance);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Removes type 11 cells only when a user is logged in. The list is changed in place.
   */
  private void removeLoginCells(List<CacheItem> list)
  {
    if ((this.accountManager != null) && (this.accountManager.isLogin()))
    {
      Iterator<CacheItem> iterator = list.iterator();
      while (iterator.hasNext())
      {
        CacheItem item = iterator.next();
        if ((item != null) && (item.mCellType == 11))
          iterator.remove();
      }
    }
  }

  /**
   * Works on the list in place. Type 0 articles that allow dedup are removed when the same item
   * already had an impression. Type 10 app ads are removed unless they are valid and either not
   * installed or allowed to show. Removed group ids are logged once as reback_dup, and the tips
   * are flagged.
   */
  protected void filterDuplicateItems(List<CacheItem> list, ArticleTips tips)
  {
    if ((list == null) || (getActivity() == null))
      return;
    Iterator<CacheItem> iterator = list.iterator();
    JSONObject extra = new JSONObject();
    JSONArray groupIds = new JSONArray();
    boolean foundDuplicate = false;
    while (iterator.hasNext())
    {
      CacheItem item = iterator.next();
      if (item != null)
      {
        boolean remove = false;
        if (item.mCellType == 0)
        {
          ArticleItem article = item.mArticle;
          // Articles that are missing or that do not allow dedup are kept without further checks.
          if ((article == null) || (!article.canDedup()))
            continue;
          ArticleItem shownArticle = this.appDataManager.getArticleItem(article.getItemKey());
          if ((shownArticle != null) && (shownArticle.hasImpression()))
          {
            remove = true;
            foundDuplicate = true;
            groupIds.put(shownArticle.groupId);
          }
          else
            remove = false;
        }
        else if (item.mCellType == 10)
        {
          AppAd appAd = item.appAd;
          // A valid ad stays when its app is not installed or when shouldShow allows it anyway.
          // Every other case removes it.
          if ((appAd != null) && (appAd.isValid()) && ((!IntentUtils.isAppInstalled(this.context, appAd.packageName)) || (appAd.shouldShow(this.context))))
            remove = false;
          else
            remove = true;
        }
        if (remove)
          iterator.remove();
      }
    }
    if ((foundDuplicate) && (groupIds.length() > 0))
    {
      try
      {
        extra.put("gids", groupIds);
      }
      catch (JSONException e)
      {
      }
      EventLogger.onEvent(this.context, "recommend_feed", "reback_dup", 0L, 0L, extra);
    }
    if ((tips != null) && (foundDuplicate))
      tips.hasDuplicate = true;
  }

  void reportVisibleItems()
  {
    // Sends the adapter's visible range to the host only while resumed, primary and with per-item
    // reporting on.
    if ((isReady()) && (isResumed()) && (this.appDataManager.isSendEveryItemShow()) && (canShowPage()))
    {
      CategoryHost host = getCategoryHost();
      if (host != null)
      {
        int[] range = new int[2];
        if (this.adapter.getVisibleRange(this.listView, range))
          host.onVisibleRange(range[0], range[1]);
      }
    }
  }

  @Override
  public void handleMessage(Message message)
  {
    if (!isReady())
      return;
    // Message 101 is the delayed visible-range report scheduled after loads. Others go to the base
    // class.
    if (message.what == 101)
      reportVisibleItems();
    else
      super.handleMessage(message);
  }

  @Override
  protected void logEvent(String event, boolean withCategory)
  {
    // The all category logs under "new_tab". Others log under "category" and, when asked, append
    // the category. Example: "refresh_pull" becomes "refresh_pull_tech".
    String tag = "new_tab";
    if (!"__all__".equals(this.category))
    {
      tag = "category";
      if ((withCategory) && (event != null) && (this.category != null))
        event = event + "_" + this.category;
    }
    EventLogger.onEvent(getActivity(), tag, event);
  }

  @Override
  protected void logTabEvent(String event)
  {
    EventLogger.onEvent(getActivity(), "new_tab", event);
  }

  protected void logItemEvent(String event, FakeItemKey item)
  {
    // Items without a positive group id are not logged.
    if ((item == null) || (item.groupId <= 0L))
      return;
    JSONObject extra = new JSONObject();
    try
    {
      extra.put("item_id", item.mItemId);
      extra.put("aggr_type", item.aggrType);
    }
    catch (JSONException e)
    {
    }
    EventLogger.onEvent(getActivity(), "new_tab", event, item.groupId, 0L, extra);
  }

  @Override
  public void onItemRemoved(CacheItem item)
  {
  }

  protected int getCategoryType()
  {
    // Fixed list type 1, also used by the category filters saved and read in this fragment.
    return 1;
  }

  @Override
  public void setupPullHeader()
  {
    // The extra pull header only applies to the all category, with info structure on and the
    // header enabled by the feed callback.
    if ((this.useInfoStructure) && ("__all__".equals(this.category)) && (this.localCityTipNeeded))
      this.pullToRefreshListView.setExtraHeaderEnabled(true, new HeaderRefreshCallback(this), new HeaderSwitchCallback(this));
  }

  /**
   * Finds the first entry whose trimmed name equals the "more" label, ignoring case, stores its
   * index and returns true. A null or nameless entry ends the search as not found.
   */
  private boolean hasMoreSubChannel()
  {
    boolean found = false;
    if ((this.extraItems != null) && (this.extraItems.size() > 0))
    {
      String moreLabel = getResources().getString(ResourceHelper.getInstance().getId("string", "jrtt_sub_channel_more"));
      if (!TextUtils.isEmpty(moreLabel))
      {
        for (int i = 0; i < this.extraItems.size(); i++)
        {
          SubEntrance entrance = this.extraItems.get(i);
          if ((entrance == null) || (TextUtils.isEmpty(entrance.name)))
            return found;
          if (moreLabel.equalsIgnoreCase(entrance.name.trim()))
          {
            this.moreChannelIndex = i;
            return true;
          }
        }
        return found;
      }
    }
    return found;
  }

  /**
   * Swaps the "more" entry with the last one. Example: with 5 entries and "more" at index 1,
   * entries 1 and 4 trade places.
   */
  private void moveMoreToEnd()
  {
    if (hasMoreSubChannel())
    {
      int size = this.extraItems.size();
      if ((this.moreChannelIndex >= 0) && (this.moreChannelIndex < size - 1))
      {
        SubEntrance moreEntrance = this.extraItems.get(this.moreChannelIndex);
        this.extraItems.set(this.moreChannelIndex, this.extraItems.get(size - 1));
        this.extraItems.set(size - 1, moreEntrance);
      }
    }
  }

  /**
   * Fills the extra row of each header layout with one button per valid entry, stopping when the
   * next button would overflow the screen width. Not used for the all category or without info
   * structure, entries or header layouts.
   */
  private void buildSubChannelHeader()
  {
    if ((!this.useInfoStructure) || ("__all__".equals(this.category)))
      return;
    if ((this.extraItems == null) || (this.extraItems.size() <= 0) || (this.pullToRefreshListView == null) || (this.pullToRefreshListView.getHeaderLayoutList() == null) || (this.pullToRefreshListView.getHeaderLayoutList().size() <= 0))
      return;
    // Putting "more" last lets the overflow case below take it from the end of the list.
    if (hasMoreSubChannel())
      moveMoreToEnd();
    this.pullToRefreshListView.setExtraEnabled(true);
    for (int i = 0; i < this.pullToRefreshListView.getHeaderLayoutList().size(); i++)
    {
      if ((this.pullToRefreshListView.getHeaderLayoutList().get(i) == null) || (((com.ss.android.handmark.pulltorefresh.library.internal.LoadingLayout)this.pullToRefreshListView.getHeaderLayoutList().get(i)).getExtraLayout() == null))
        continue;
      LinearLayout extraLayout = ((com.ss.android.handmark.pulltorefresh.library.internal.LoadingLayout)this.pullToRefreshListView.getHeaderLayoutList().get(i)).getExtraLayout();
      if (extraLayout == null)
        continue;
      extraLayout.removeAllViews();
      // Buttons are added while their measured width plus the row's current width stays within the
      // screen width minus one margin.
      int screenWidth = getResources().getDisplayMetrics().widthPixels;
      TextView lastView = null;
      extraLayout.setBackgroundColor(getResources().getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_activity_bg_color"), this.nightMode)));
      for (int j = 0; j < this.extraItems.size(); j++)
      {
        SubEntrance entrance = this.extraItems.get(j);
        if ((entrance == null) || (!entrance.isValid()))
          continue;
        TextView channelView = new TextView(getActivity());
        channelView.setText(entrance.name);
        channelView.setTextSize(14.0F);
        channelView.setTextColor(getResources().getColorStateList(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_btn_common_text"), this.nightMode)));
        channelView.setBackgroundResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("drawable", "jrtt_bg_subchannel_text"), this.nightMode));
        channelView.setPadding(getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_padding_left")), 0, getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_padding_right")), 0);
        channelView.setGravity(17);
        int marginLeftRes = ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_margin_left");
        // The first button uses its own left margin resource.
        if (j == 0)
          marginLeftRes = ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_first_margin_left");
        // Measuring the row unconstrained gives the width already used by the buttons added so
        // far.
        extraLayout.measure(0, 0);
        int usedWidth = extraLayout.getMeasuredWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_height")));
        layoutParams.setMargins(getResources().getDimensionPixelOffset(marginLeftRes), getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_margin_top")), getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_margin_left")), getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_margin_bottom")));
        channelView.setLayoutParams(layoutParams);
        channelView.measure(0, 0);
        // when the next channel does not fit, the last shown one is replaced by the "more" entry
        if (channelView.getMeasuredWidth() + usedWidth > screenWidth - getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_subchannel_margin_left")))
        {
          // Relabels the last shown button as "more" and points it to that entry's url, so the
          // overflow stays reachable.
          if ((hasMoreSubChannel()) && (lastView != null))
          {
            SubEntrance moreEntrance = this.extraItems.get(this.extraItems.size() - 1);
            lastView.setText(moreEntrance.name);
            lastView.setTag(moreEntrance.url);
          }
          break;
        }
        // The url tag is what the click listener reads to open the sub-channel.
        channelView.setTag(entrance.url);
        channelView.setOnClickListener(new SubChannelClickListener(this));
        extraLayout.addView(channelView);
        lastView = channelView;
      }
      this.extraLayouts.add(extraLayout);
    }
  }

  private void setupSubChannels()
  {
    // Sub-channels load from preferences first, so the header shows saved entries before any query
    // returns.
    if ((this.useInfoStructure) && (!"__all__".equals(this.category)))
    {
      loadSubChannels();
      buildSubChannelHeader();
    }
  }

  /**
   * Rebuilds marker cells. It clears dividers and removes old -1 markers, then inserts one -1
   * marker before the first item older than a day or before the last-read item, but only at index
   * 5 or later. The item above the marker gets its divider hidden.
   */
  @Override
  protected void onItemsChanged(List<CacheItem> list)
  {
    if ((!isLastReadEnabled()) || (list == null))
      return;
    if (list.size() > 0)
    {
      Iterator<CacheItem> iterator = list.iterator();
      while (iterator.hasNext())
      {
        CacheItem item = iterator.next();
        item.hideDivider = false;
        if (item.mCellType == -1)
          iterator.remove();
      }
    }
    LastReadRecord record = this.appDataManager.getLastReadManager().get(this.category);
    long now = System.currentTimeMillis();
    int dividerIndex = -1;
    for (int i = 0; i < list.size(); i++)
    {
      CacheItem item = list.get(i);
      // Times are in seconds, so they are scaled to ms, and 86400000 ms is one day. Example: an
      // item two days old at index 7 gets a date marker at 7, and index 6 hides its divider.
      if (now - item.mCateBehotTime * 1000L > 86400000L)
      {
        if (i >= 5)
        {
          CacheItem marker = new CacheItem(-1);
          marker.mCateBehotTime = item.mCateBehotTime;
          marker.isDateDivider = true;
          marker.markerTime = -1L;
          list.add(i, marker);
          dividerIndex = i - 1;
        }
        // The first old item ends the scan even before index 5, so at most one marker is added.
        break;
      }
      if ((record != null) && (!StringUtils.isEmpty(record.readKey)) && (record.readKey.equals(item.mCellId)) && (i >= 5))
      {
        CacheItem marker = new CacheItem(-1);
        marker.mCateBehotTime = item.mCateBehotTime;
        marker.isDateDivider = false;
        marker.markerTime = record.readTime;
        list.add(i, marker);
        dividerIndex = i - 1;
        break;
      }
    }
    if (dividerIndex >= 0)
      list.get(dividerIndex).hideDivider = true;
  }

  @Override
  public String getCategoryName()
  {
    return this.category;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    super.onScrollStateChanged(view, scrollState);
    if (this.adapter != null)
      this.adapter.setScrolling(scrollState == 2);
    if ((scrollState == 0) && (this.listView != null) && (this.adapter != null) && (isReady()))
      try
      {
        // When the list becomes idle, the adapter may prefetch from the last visible position, not
        // counting header rows. Exceptions are ignored.
        if ((this.networkMonitor.isNetworkOn()) && (this.adapter.prefetchFrom(this.listView.getLastVisiblePosition() - this.listView.getHeaderViewsCount())))
        {
          logEvent("pre_load_more");
          EventLogger.onEvent(getActivity(), "category", "pre_load_more_all");
        }
      }
      catch (Exception e)
      {
      }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Reads the list's private first-position distance by reflection and reports it to
    // feedCallback. Any failure is ignored.
    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    try
    {
      if (this.scrollHelper == null)
        this.scrollHelper = ReflectHelper.on(view);
      int distance = (Integer)this.scrollHelper.field("mFirstPositionDistanceGuess").get();
      // When the first child is shorter than the guessed distance, the guess is stale, so 0 is
      // reported.
      if ((firstVisibleItem == 0) && (view.getChildAt(firstVisibleItem).getHeight() < Math.abs(distance)))
        distance = 0;
      if (this.feedCallback != null)
        this.feedCallback.onListScroll(view, distance);
    }
    catch (Throwable e)
    {
    }
    // Preload starts within 5 items of the end. Example: total 30, first 20 and 6 visible give 26
    // + 5 ≥ 30.
    if ((totalItemCount > 1) && (totalItemCount <= firstVisibleItem + visibleItemCount + 5))
      checkPreload();
    if (this.adapter != null)
      this.adapter.onListScrolled();
  }

  @Override
  public void onListScrollChanged(int left, int top, int oldLeft, int oldTop)
  {
    super.onListScrollChanged(left, top, oldLeft, oldTop);
    // Any list scroll lets the adapter update its rows.
    if (this.adapter != null)
      this.adapter.onListScrolled();
  }
}
