/*
 * Backs a sectioned feed list. Each CacheItem in a private list becomes a row chosen by its
 * mCellType, and the row's view is inflated or recycled and then bound through a cell holder kept
 * in the view's tag. Binding a row also logs show events, registers impressions and queues article
 * prefetches, so every getItemView call has side effects beyond the view itself. Image loaders
 * sized from the screen are built once, shared by all holders, and follow the host through
 * onResume, onPause, onStop and onDestroy. Results from background work come back on the UI
 * handler to handleMessage, and sections group consecutive items by calendar day.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.Logger;
import com.ss.android.common.ui.view.SectionAdapter;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.NetworkUtils.NetworkType;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.article.base.app.ActionHelper;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.DefaultArticleHelper;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.LoadPolicy;
import com.ss.android.sdk.article.base.app.PopupToast;
import com.ss.android.sdk.article.base.app.impression.ImpressionManager;
import com.ss.android.sdk.article.base.app.impression.ImpressionRecorder;
import com.ss.android.sdk.article.base.app.model.ImpressionItem;
import com.ss.android.sdk.article.base.spipe.model.ActionResult;
import com.ss.android.sdk.article.base.model.InviteResult;
import com.ss.android.sdk.article.base.task.AdEventTask;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.core.app.StatsHost;
import com.ss.android.sdk.core.ui.PageHost;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.minusscreen.common.helper.ArticleMarker;
import com.ss.android.sdk.minusscreen.common.helper.CategoryTracker;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQueryThread;
import com.ss.android.sdk.minusscreen.common.control.FeedController;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.helper.ArticleMarkerProvider;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.EmbeddedAd;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.model.cell.GroupCell;
import com.ss.android.sdk.minusscreen.common.model.panel.PanelInfo;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.ui.holder.BaseEssayHolder;
import com.ss.android.sdk.minusscreen.common.ui.holder.EssayHolder;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.feed.action.FeedActionHandler;
import com.ss.android.sdk.minusscreen.feed.action.task.PanelFetchThread;
import com.ss.android.sdk.minusscreen.feed.ui.cell.AppAdHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.ArticleCellHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.BaseCellHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.DownloadAdHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.EmbeddedAdHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.FeedEssayHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.LastReadHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.LbsAdHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.LoginTipHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.PanelHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.card.CardShowState;
import com.ss.android.sdk.minusscreen.feed.ui.cell.card.CardViewHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.card.ViewPool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.nineoldandroids.animation.Animator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Section keys are Long timestamps in seconds: onSectionsReset produces them and
 * configureSectionView reads them back.
 */
public class ArticleListAdapter extends SectionAdapter<Long>
  implements AbsListView.RecyclerListener, LifecycleCallback, UiHandler.Callback
{
  /**
   * Used only by configureSectionView, which sets its time before every read, so no state carries
   * from one section header to the next.
   */
  private final Calendar calendar = Calendar.getInstance();
  /**
   * Set by setDisplayStyle and handed to essay holders; through BaseEssayHolder.useListLayout it
   * also decides which essay layout getEssayView inflates.
   */
  private int listStyle;
  /**
   * The first item with mCellType -1 that setItems finds.
   */
  private CacheItem lastReadItem;
  /**
   * The item just above the last-read item. setItems sets it only when the last-read item sits at
   * index 2 or later.
   */
  CacheItem itemBeforeLastRead;
  public String categoryId;
  private String[] weekdayNames;
  /**
   * Set by onDestroy; once it is true, prefetchFrom refuses to start any work.
   */
  boolean destroyed = false;
  private ViewPool<ViewGroup> mCardPool;
  private boolean editMode = false;
  /**
   * Off by default, so onSectionsReset adds no sections until setSectionsEnabled(true) is called.
   */
  private boolean sectionsEnabled = false;
  /**
   * One AtomicBoolean is handed to every cell and card holder when it is created, so the updates
   * from setScrolling reach them without a rebind.
   */
  protected AtomicBoolean scrolling = new AtomicBoolean(false);
  /**
   * Maps each view to its running animator, filled through putAnimator and removeAnimator.
   * onMovedToScrapHeap cancels the entry of a recycled view so its animation does not go on over a
   * row that now shows other data.
   */
  private Map<View, Animator> runningAnimators = new ConcurrentHashMap<>();
  boolean pendingRefresh = false;
  protected int displayMode;
  protected ActionHelper socialActionHelper;
  protected int columnWidth;
  protected int imageHeight;
  protected final int wideImageWidth;
  protected final int maxImageHeight;
  final int appAdPagerWidth;
  protected ImageLoader mainImageLoader;
  protected ImageLoader progressImageLoader;
  protected ImageLoader bigProgressImageLoader;
  protected AvatarLoader holderImageLoader;
  protected AvatarLoader sourceIconLoader;
  protected AppEnvironment drawableCache;
  protected LayoutInflater inflater;
  ColorFilter normalColorFilter;
  ColorFilter nightColorFilter;
  private PageHost userSession;
  protected UiHandler lifecycleHelper;
  int bottomPadding;
  int sourceIconMaxWidth;
  protected FeedController reportHelper;
  protected final ArticleOpener visibilityChecker;
  protected AvatarLoader avatarImageLoader;
  protected final NetworkMonitor networkMonitor;
  protected CategoryTracker categoryTracker;
  /**
   * Owned by the adapter: setItems copies the given list into it, so later changes to the caller's
   * list are not seen until setItems runs again.
   */
  private final List<CacheItem> items;
  private String showEventName;
  /**
   * -1 matches no position, so no row is marked selected until something sets this field.
   */
  int selectedPosition = -1;
  /**
   * One CancelChecker is passed to every image and avatar loader, so the single cancel in
   * onDestroy reaches all of them.
   */
  final CancelChecker imageLoader;
  /**
   * Refreshed from settings in the constructor and in every notifyDataSetChanged.
   */
  int preloadCount = 0;
  /**
   * Three prefetch budgets that updatePrefetchCounts fills from the max, min and normal preload
   * settings. prefetchFrom picks one of them by network type and image preference.
   */
  int prefetchCountWifi = 0;
  int prefetchCount2g = 0;
  int prefetchCount3g = 0;
  /**
   * Queues article prefetches keyed by item key. onDestroy sets it to null, so every user checks
   * for null first.
   */
  AsyncLoader<String, ArticleItem, Void, Void, Boolean> prefetchHelper;
  /**
   * A field initializer, so it exists before the constructor body passes it to the AsyncLoader.
   */
  AsyncLoader.LoaderCallback<String, ArticleItem, Void, Void, Boolean> prefetchCallback = new ArticlePrefetchCallback(this);
  protected Resources resources;
  protected FeedActionHandler detailPreloader;
  DefaultArticleHelper imageCache;
  /**
   * Set only when the context implements ArticleMarkerProvider; while it is null,
   * getArticleItemView marks nothing.
   */
  ArticleMarker articleMarker;
  private View.OnClickListener lastReadClickListener = new LastReadClickListener(this);
  /**
   * Set by setItemClickListener and given to every article cell as its title click listener on
   * each bind.
   */
  View.OnClickListener itemClickListener;
  protected FeedActionHandler interestManager;
  ArticleItem selectedItem = null;
  protected PopupToast toastHelper;
  /**
   * Read at bind time for night mode, preload counts, the image preference and whether every show
   * is logged.
   */
  AppEnvironment appSettings = AppEnvironment.getInstance();
  SpipeData accountManager = SpipeData.getInstance();
  /**
   * Anchor for the failure toasts shown by handleMessage; when it is null, no toast is shown.
   */
  protected View anchorView;
  
  /**
   * Builds every shared loader from screen and resource dimensions. These sizes are computed once
   * here and are not recomputed later.
   */
  public ArticleListAdapter(Context paramContext, ArticleOpener paramVisibilityChecker, NetworkMonitor paramNetworkMonitor, View paramView, PageHost paramUserSession, FeedController paramReportHelper, FeedActionHandler paramInterestManager, int paramInt)
  {
    super(paramContext);
    this.displayMode = paramInt;
    this.anchorView = paramView;
    this.userSession = paramUserSession;
    this.socialActionHelper = new ActionHelper(paramContext, this.userSession, this.appSettings, false);
    this.reportHelper = paramReportHelper;
    this.interestManager = paramInterestManager;
    // The handler calls back into handleMessage. It is also handed to card holders and to panel
    // fetch threads.
    this.lifecycleHelper = new UiHandler(this);
    this.visibilityChecker = paramVisibilityChecker;
    this.networkMonitor = paramNetworkMonitor;
    this.inflater = LayoutInflater.from(paramContext);
    this.items = new ArrayList<>();
    this.imageLoader = new CancelChecker();
    this.resources = this.context.getResources();
    this.prefetchHelper = new AsyncLoader<>(32, 1, this.prefetchCallback);
    this.detailPreloader = new FeedActionHandler(paramContext, this.appSettings, null, null);
    int i = this.resources.getDimensionPixelSize(ResourceHelper.getInstance().getId("dimen", "jrtt_item_image_height"));
    int imageWidth = this.resources.getDimensionPixelSize(ResourceHelper.getInstance().getId("dimen", "jrtt_item_image_width"));
    int j = this.resources.getDisplayMetrics().widthPixels;
    int k = this.resources.getDisplayMetrics().heightPixels;
    int m = this.resources.getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_item_image_total_padding"));
    int n = this.resources.getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_item_ad_total_padding"));
    this.bottomPadding = this.resources.getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_article_list_item_bottom_padding"));
    this.sourceIconMaxWidth = this.resources.getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_source_icon_max_width"));
    // Three thumbnails share a row. For example, a width of 1080 and a total padding of 60 give a
    // columnWidth of (1080 - 60) / 3 = 340.
    this.columnWidth = ((j - m) / 3);
    // Keeps the aspect ratio of the resource image size. Multiplying before dividing means integer
    // division loses less: 150 high by 200 wide with a columnWidth of 340 gives 150 * 340 / 200 =
    // 255.
    this.imageHeight = (i * this.columnWidth / imageWidth);
    // Width for full-width images: the screen width less the total ad padding.
    this.wideImageWidth = (j - n);
    // Ad pager width: the screen width less the pager's left and right margins.
    this.appAdPagerWidth = (j - this.resources.getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_feed_appad_pager_margin_left")) - this.resources.getDimensionPixelOffset(ResourceHelper.getInstance().getId("dimen", "jrtt_feed_appad_pager_margin_right")));
    if ("__all__".equals(this.categoryId)) {
      this.maxImageHeight = this.wideImageWidth;
    } else {
      // Twice the screen height, or twice the width when the height reads 0 or less; a screen 1920
      // pixels high gives 3840.
      this.maxImageHeight = (k > 0 ? k : j) * 2;
    }
    // Created before the loaders below, because each of them takes it.
    this.imageCache = new DefaultArticleHelper(paramContext);
    // The thumbnail loader, sized to a single column cell of columnWidth by imageHeight.
    this.mainImageLoader = new ImageLoader(paramContext, this.imageLoader, 16, 50, 2, this.imageCache, this.columnWidth, this.imageHeight);
    this.holderImageLoader = new AvatarLoader(ResourceHelper.getInstance().getId("drawable", "jrtt_simple_image_holder_listpage"), this.imageLoader, this.imageCache, imageWidth, false, 0, false);
    this.progressImageLoader = new ImageLoader(paramContext, this.imageLoader, 4, 8, 2, this.imageCache, this.wideImageWidth, this.maxImageHeight, ResourceHelper.getInstance().getId("drawable", "jrtt_clip_progress_listpage"));
    // Works like progressImageLoader, except its height is capped at 3000 rather than at
    // maxImageHeight.
    this.bigProgressImageLoader = new ImageLoader(paramContext, this.imageLoader, 4, 4, 2, this.imageCache, this.wideImageWidth, 3000, ResourceHelper.getInstance().getId("drawable", "jrtt_clip_progress_listpage"));
    this.sourceIconLoader = new AvatarLoader(ResourceHelper.getInstance().getId("drawable", "jrtt_source_icon_default"), this.imageLoader, this.imageCache, this.sourceIconMaxWidth, false, 0, false);
    this.weekdayNames = paramContext.getResources().getStringArray(ResourceHelper.getInstance().getId("array", "jrtt_weekday_names"));
    this.drawableCache = AppEnvironment.getInstance();
    this.preloadCount = this.appSettings.getPreloadCount();
    this.normalColorFilter = AppEnvironment.getNormalColorFilter();
    this.nightColorFilter = AppEnvironment.getNightColorFilter();
    // Fills the three prefetch budgets now; onResume refreshes them later.
    updatePrefetchCounts();
    if ((paramContext instanceof ArticleMarkerProvider)) {
      this.articleMarker = ((ArticleMarkerProvider)paramContext).getArticleMarker();
    }
    this.toastHelper = new PopupToast(paramContext);
    int avatarSize = this.resources.getDimensionPixelSize(ResourceHelper.getInstance().getId("dimen", "jrtt_feed_user_avatar_size"));
    this.avatarImageLoader = new AvatarLoader(ResourceHelper.getInstance().getId("drawable", "jrtt_feed_user"), this.imageLoader, this.imageCache, avatarSize, false, avatarSize, true);
    StatsHost statsHost;
    // The category tracker exists only when the context is a StatsHost; otherwise article holders
    // receive null through setCategoryTracker.
    if ((paramContext instanceof StatsHost)) {
      statsHost = (StatsHost)paramContext;
    } else {
      statsHost = null;
    }
    if (statsHost != null) {
      this.categoryTracker = new CategoryTracker(statsHost, 201);
    }
  }
  
  /**
   * Runs on the handler built in the constructor, and ignores every message while the page host is
   * missing or inactive. ActionResult and InviteResult messages redraw the list whatever their
   * code, and show a failure toast unless what is 1005. A CacheItem message rebinds its panel row
   * only when the item is a panel and what is 10.
   */
  @Override
  public void handleMessage(Message paramMessage)
  {
    if ((this.userSession == null) || (!this.userSession.isActive())) {
      return;
    }
    int i = paramMessage.what;
    if ((paramMessage.obj instanceof ActionResult))
    {
      if (i != 1005)
      {
        // For a failed action whose arg1 is 105, the account is logged out before the toast is
        // shown.
        if (paramMessage.arg1 == 105) {
          SpipeData.getInstance().logout();
        }
        if (this.anchorView != null) {
          this.toastHelper.showView(this.anchorView, 0, this.context.getString(ResourceHelper.getInstance().getId("string", "jrtt_social_toast_fail_action")));
        }
      }
      // Runs for every ActionResult, success or not, so the rows showing the acted-on state are
      // redrawn.
      notifyDataSetChanged();
    }
    else if ((paramMessage.obj instanceof InviteResult))
    {
      if ((i != 1005) && (this.anchorView != null)) {
        this.toastHelper.showView(this.anchorView, 0, this.context.getString(ResourceHelper.getInstance().getId("string", "jrtt_social_toast_fail_invite")));
      }
      notifyDataSetChanged();
    }
    else if ((paramMessage.obj instanceof CacheItem))
    {
      CacheItem item = (CacheItem)paramMessage.obj;
      if ((item.isPanelItem()) && (i == 10)) {
        refreshPanel(item.panelInfo);
      }
    }
  }
  
  /**
   * True for the last position, or when the next item has mCellType 17, the type getCardView
   * renders; false for any position outside the list. In a list of 5 items, position 4 gives true,
   * and position 2 gives true only when item 3 is of type 17.
   */
  private boolean isNextItemCard(int paramInt)
  {
    boolean result = false;
    if ((paramInt >= 0) && (this.items != null) && (this.items.size() != 0) && (paramInt < this.items.size()))
    {
      if (paramInt == this.items.size() - 1) {
        result = true;
      } else {
        CacheItem next = this.items.get(paramInt + 1);
        if (next != null) {
          result = next.mCellType == 17;
        }
      }
    }
    return result;
  }
  
  /**
   * Dispatches the article and feed_item ad cell types. A type-0 item with a positive ad id and a
   * nonzero adType is rendered as an app ad only when adType is 3; for any other adType,
   * convertView is returned as passed in. A type-0 item without an ad goes to the article cell.
   */
  private View bindItemView(int position, CacheItem item, View convertView, ViewGroup parent)
  {
    CacheItem current = this.items.get(position);
    switch (current.mCellType)
    {
    case 0: 
      if ((item.mAdId > 0L) && (item.adType != 0))
      {
        if (item.adType == 3) {
          convertView = getAppAdView(position, item, convertView, parent);
        }
        break;
      }
      convertView = getArticleItemView(position, item, convertView, parent);
      break;
    case 1: 
      convertView = getEmbeddedAdView(position, current, convertView, parent);
      break;
    case 10: 
      convertView = getDownloadAdView(position, current, convertView, parent);
      break;
    case 11: 
      convertView = getAdFeedView(position, current, convertView, parent);
      break;
    case 16: 
      convertView = getAppAdView(position, current, convertView, parent);
      break;
    case 30: 
      convertView = getLbsAdView(position, current, convertView, parent);
      break;
    default: 
      break;
    }
    return convertView;
  }
  
  /**
   * Refreshes the image load policy before each row, so a network change takes effect on the next
   * bind. Each cell type is routed to its builder, and unknown types get convertView back
   * unchanged. The two booleans pass unchanged to getCardView for type-17 rows.
   */
  @Override
  public View getItemView(int position, View convertView, ViewGroup parent, boolean paramBoolean1, boolean paramBoolean2)
  {
    updateImageLoadPolicy();
    CacheItem item = this.items.get(position);
    switch (item.mCellType)
    {
    case -1: 
      convertView = getLastReadView(position, convertView, parent);
      break;
    case 0: 
    case 1: 
    case 10: 
    case 11: 
    case 16: 
    case 30: 
      convertView = bindItemView(position, item, convertView, parent);
      break;
    case 3: 
      convertView = getEssayView(position, item, convertView, parent);
      break;
    case 17: 
      // The result of isNextItemCard fills the parameter that getCardView names isFirstCard.
      convertView = getCardView(position, item, convertView, parent, isNextItemCard(position), paramBoolean1, paramBoolean2);
      break;
    case 25: 
      convertView = getPanelView(position, item, convertView, parent);
      break;
    default: 
      break;
    }
    // Marks the freshly bound view as not reused. isReuseTagged then reports reuse only if the tag
    // is set to TRUE again before the view's next bind, so the show-event checks in every builder
    // depend on this write coming after binding.
    if ((convertView != null) && (isCardEnabled())) {
      convertView.setTag(ResourceHelper.getInstance().getId("id", "jrtt_item_reuse_tag"), Boolean.FALSE);
    }
    return convertView;
  }
  
  /**
   * Returns a jrtt_feed_item view whose tag is an ArticleCellHolder. A fresh inflation builds and
   * wires a new holder, and a recycled view keeps its holder when that holder already is an
   * ArticleCellHolder.
   */
  protected View getNormalArticleView(int position, CacheItem item, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_feed_item"), parent, false);
      ArticleCellHolder holder = new ArticleCellHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.socialActionHelper, this.mainImageLoader, this.progressImageLoader, this.bigProgressImageLoader, this.sourceIconLoader, this.wideImageWidth, this.drawableCache, this.imageHeight, this.maxImageHeight, this.columnWidth, this.imageHeight, this.scrolling, this.toastHelper);
      holder.setCategoryTracker(this.categoryTracker);
      holder.initViews(convertView);
      holder.setCellRef(this);
      convertView.setTag(holder);
    }
    else
    {
      // Views from jrtt_feed_item may carry any BaseCellHolder subclass. A holder of another kind
      // hands its views over through reuseViews instead of reinflating.
      BaseCellHolder existing = (BaseCellHolder)convertView.getTag();
      if (!(existing instanceof ArticleCellHolder))
      {
        ArticleCellHolder holder = new ArticleCellHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.socialActionHelper, this.mainImageLoader, this.progressImageLoader, this.bigProgressImageLoader, this.sourceIconLoader, this.wideImageWidth, this.drawableCache, this.imageHeight, this.maxImageHeight, this.columnWidth, this.imageHeight, this.scrolling, this.toastHelper);
        holder.reuseViews(existing);
        holder.setCellRef(this);
        convertView.setTag(holder);
        holder.setCategoryTracker(this.categoryTracker);
      }
    }
    return convertView;
  }
  
  /**
   * Binds an article cell. Because isCardEnabled always returns true, it then logs the ad and
   * comment show events, registers the impression, stamps the first impression time, queues a
   * prefetch and marks the article.
   */
  private View getArticleItemView(int position, CacheItem item, View convertView, ViewGroup parent)
  {
    // A recycled view whose tag is not a BaseCellHolder, such as a last-read view, is dropped.
    // This is what makes the cast in getNormalArticleView hold.
    View view = getNormalArticleView(position, item, (convertView != null) && (!(convertView.getTag() instanceof BaseCellHolder)) ? null : convertView, parent);
    ArticleCellHolder holder = (ArticleCellHolder)view.getTag();
    // Taken before bind, so it tells whether this holder already showed this same item on a view
    // still tagged TRUE. Reused rows skip show events unless settings ask for every show.
    boolean reused = (holder.cacheItem == item) && (isReuseTagged(view));
    holder.setLabelEnabled(this.showCategoryLabel);
    holder.setTitleClickListener(this.itemClickListener);
    holder.bind(item, position);
    holder.rootView.setSelected(position == this.selectedPosition);
    // 0 and 8 are View.VISIBLE and View.GONE, so the edit box shows only in edit mode.
    holder.editView.setVisibility(this.editMode ? 0 : 8);
    ArticleItem article = item.mArticle;
    // When true, show events are sent on every bind, reused or not.
    boolean repeatShow = this.appSettings.isSendEveryItemShow();
    if ((reused) && (!repeatShow) && (Logger.isDebug())) {
      Logger.d("ArticleListAdapter", "skip show event for item view: " + position);
    }
    if (isCardEnabled())
    {
      // An ad show sends an event carrying log_extra when present, starts an ad event task and
      // sends the ad's tracking URLs. If building the JSON throws, the event goes out with a null
      // extra.
      if ((item.mAdId > 0L) && ((!reused) || (repeatShow)))
      {
        JSONObject extra = new JSONObject();
        try
        {
          if (!StringUtils.isEmpty(item.logExtra)) {
            extra.put("log_extra", item.logExtra);
          }
        }
        catch (Exception e)
        {
          extra = null;
        }
        EventLogger.onEvent(this.context, "embeded_ad", "show", item.mAdId, 0L, extra);
        new AdEventTask(this.context, item.mAdId, item.mArticle, null, "show").start();
        AppUtil.sendTrackUrls(item.adTrackUrls, this.context);
      }
      // The comment show event name depends on the category. __all__ logs headline_comment_show, a
      // category tech logs tech_comment_show, and __favor__, __pgc__ and __search__ log nothing.
      if ((article.mComment != null) && ((!reused) || (repeatShow)))
      {
        long commentId;
        if (article.mComment != null) {
          commentId = article.mComment.id;
        } else {
          commentId = 0L;
        }
        if (this.categoryId.equals("__all__")) {
          EventLogger.onEvent(this.context, "click_list_comment", "headline_comment_show", item.mAdId, commentId);
        } else if ((!this.categoryId.equals("__favor__")) && (!this.categoryId.equals("__pgc__")) && (!this.categoryId.equals("__search__"))) {
          EventLogger.onEvent(this.context, "click_list_comment", this.categoryId + "_comment_show", item.mAdId, commentId);
        }
      }
      String adIdText = item.mAdId > 0L ? String.valueOf(item.mAdId) : "";
      // Impression type 1, keyed by the article's item key. Essays key on their group id, while
      // ads use type 2 keyed by mAdId.
      holder.setImpression(1, article.getItemKey());
      // Impressions are bound only while the adapter is active and, when a visibility checker
      // exists, its page is visible to the user.
      if (canShowImpression()) {
        bindImpression(holder);
      }
      // The first bind stamps the time and queues it for the database, so later binds keep the
      // earliest impression time; a time already set is only logged.
      if (article.mImpressionTimestamp <= 0L)
      {
        article.mImpressionTimestamp = System.currentTimeMillis();
        ArticleDbCache dbHelper = ArticleDbCache.getInstance(this.context);
        if (dbHelper != null) {
          dbHelper.queueImpressionTime(article);
        }
      }
      else if (Logger.isDebug())
      {
        Logger.v("ArticleListAdapter", "has impression : gid = " + article.groupId + ", title = " + article.mTitle + ", ts = " + article.mImpressionTimestamp);
      }
      // A prefetch needs a connected network and a prefetch helper that onDestroy has not yet
      // cleared.
      if ((article.shouldPrefetch()) && (this.networkMonitor.isNetworkOn()) && (this.prefetchHelper != null)) {
        this.prefetchHelper.loadData(article.getItemKey(), article, null, null);
      }
      // Only non-ad articles are marked.
      if ((this.articleMarker != null) && (item.mAdId <= 0L)) {
        this.articleMarker.mark(article);
      }
    }
    return view;
  }
  
  /**
   * Serves mCellType 11 with a LoginTipHolder on a jrtt_feed_item view. A view tagged with another
   * BaseCellHolder hands its views over through reuseViews, and a view with any other tag is
   * replaced by a new inflation.
   */
  private View getAdFeedView(int position, CacheItem item, View convertView, ViewGroup parent)
  {
    View localView;
    if ((convertView != null) && (!(convertView.getTag() instanceof BaseCellHolder))) {
      localView = null;
    } else {
      localView = convertView;
    }
    LoginTipHolder localLoginTipHolder;
    if (localView == null)
    {
      localView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_feed_item"), parent, false);
      localLoginTipHolder = new LoginTipHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.progressImageLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.scrolling);
      localLoginTipHolder.initViews(localView);
      localView.setTag(localLoginTipHolder);
    }
    else
    {
      BaseCellHolder existing = (BaseCellHolder)localView.getTag();
      if (!(existing instanceof LoginTipHolder))
      {
        localLoginTipHolder = new LoginTipHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.progressImageLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.scrolling);
        localLoginTipHolder.reuseViews(existing);
        localView.setTag(localLoginTipHolder);
      }
      else
      {
        localLoginTipHolder = (LoginTipHolder)existing;
      }
    }
    boolean reused = (localLoginTipHolder.cacheItem == item) && (isReuseTagged(localView));
    localLoginTipHolder.bind(item, position);
    if (isCardEnabled())
    {
      GroupCell loginInfo = item.groupCell;
      boolean repeatShow = this.appSettings.isSendEveryItemShow();
      if ((!reused) || (repeatShow)) {
        // Logged through logLoginShow with the id of the item's groupCell.
        logLoginShow(loginInfo, "feed_login_show");
      }
    }
    return localView;
  }
  
  /**
   * Reuses only a view that already carries a LastReadHolder. Any other view is dropped, and a new
   * last-read layout is inflated with the shared click listener.
   */
  private View getLastReadView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    boolean reused = false;
    LastReadHolder holder;
    if ((paramView != null) && ((paramView.getTag() instanceof LastReadHolder)))
    {
      holder = (LastReadHolder)paramView.getTag();
      AbsListView.LayoutParams localLayoutParams = (AbsListView.LayoutParams)paramView.getLayoutParams();
      // -2 is WRAP_CONTENT, so a recycled last-read row gets back its natural height whatever
      // height it carried before.
      localLayoutParams.height = -2;
      paramView.setLayoutParams(localLayoutParams);
    }
    else
    {
      paramView = LayoutInflater.from(this.context).inflate(ResourceHelper.getInstance().getId("layout", "jrtt_last_read_notify_layout"), paramViewGroup, false);
      holder = new LastReadHolder();
      holder.init(this.context, paramView);
      paramView.setTag(holder);
      paramView.setOnClickListener(this.lastReadClickListener);
    }
    CacheItem item = this.items.get(paramInt);
    // Compared before bind, against the item now at this position.
    if ((holder.item == item) && (isReuseTagged(paramView))) {
      reused = true;
    }
    holder.bind(item);
    if (isCardEnabled())
    {
      boolean repeatShow = this.appSettings.isSendEveryItemShow();
      if ((!reused) || (repeatShow))
      {
        // The __all__ category logs under new_tab, and every other category logs under category.
        if ("__all__".equals(this.categoryId)) {
          EventLogger.onEvent(this.context, "new_tab", "last_read_show");
        } else {
          EventLogger.onEvent(this.context, "category", "last_read_show");
        }
      }
    }
    return paramView;
  }
  
  /**
   * Reuses only PanelHolder views. setPanelItem runs only on a fresh inflation, while bind runs on
   * every call.
   */
  private View getPanelView(int position, CacheItem item, View convertView, ViewGroup parent)
  {
    View localView;
    if ((convertView != null) && (!(convertView.getTag() instanceof PanelHolder))) {
      localView = null;
    } else {
      localView = convertView;
    }
    PanelHolder localD;
    if (localView == null)
    {
      localView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_list_panel_item"), parent, false);
      localD = new PanelHolder(this.context);
      localD.initViews(localView);
      localView.setTag(localD);
      localD.setPanelItem(item);
    }
    else
    {
      localD = (PanelHolder)localView.getTag();
    }
    localD.bind(item, position);
    if (isCardEnabled())
    {
      PanelInfo panel = item.panelInfo;
      // While a panel asks for a refresh or has expired, each bind starts a PanelFetchThread. The
      // thread is given the item and the adapter's UI handler, whose messages reach handleMessage.
      if ((panel.needRefresh()) || (panel.isExpired())) {
        new PanelFetchThread(this.context, item, this.lifecycleHelper, panel.needRefresh()).start();
      }
      boolean repeatShow = this.appSettings.isSendEveryItemShow();
      boolean reused = (localD.panelItem == item) && (isReuseTagged(localView));
      // The show event is skipped when the row is reused and settings do not ask for every show,
      // or when the item has no panel info. Otherwise it is logged under showEventName, which
      // setCategory sets.
      if (((!repeatShow) && (reused)) || (item.panelInfo == null))
      {
        if (Logger.isDebug()) {
          Logger.d("ArticleListAdapter", "skip show event for panel view: " + position);
        }
      }
      else {
        EventLogger.onEvent(this.context, "widget", this.showEventName, item.panelInfo.id, 0L);
      }
    }
    return localView;
  }
  
  /**
   * Picks one of two essay layouts. The feed layout is used when displayMode is not 2 and
   * listStyle does not call for a list layout; otherwise the list layout is used, which also shows
   * the edit box in edit mode. Each branch reuses only a view already tagged with its own holder
   * type, so switching layout forces a fresh inflation.
   */
  private View getEssayView(int position, CacheItem item, View convertView, ViewGroup parent)
  {
    View localView;
    BaseEssayHolder essayHolder;
    if ((this.displayMode != 2) && (!BaseEssayHolder.useListLayout(this.listStyle)))
    {
      if ((convertView != null) && (!(convertView.getTag() instanceof FeedEssayHolder))) {
        localView = null;
      } else {
        localView = convertView;
      }
      FeedEssayHolder feedEssayHolder;
      if (localView == null)
      {
        localView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_feed_essay_item"), parent, false);
        // The holder takes categoryId and listStyle when created, so a recycled view keeps the
        // values it had when it was inflated.
        feedEssayHolder = new FeedEssayHolder(this.context, this.networkMonitor, this.visibilityChecker, this.interestManager, this.reportHelper, this.progressImageLoader, this.mainImageLoader, this.displayMode, this.categoryId, this.listStyle, this.maxImageHeight);
        essayHolder = feedEssayHolder;
        feedEssayHolder.initViews(localView);
        localView.setTag(essayHolder);
      }
      else
      {
        feedEssayHolder = (FeedEssayHolder)localView.getTag();
        essayHolder = feedEssayHolder;
      }
      feedEssayHolder.bind(item, position);
    }
    else
    {
      if ((convertView != null) && (!(convertView.getTag() instanceof EssayHolder))) {
        localView = null;
      } else {
        localView = convertView;
      }
      EssayHolder localEssayHolder;
      if (localView == null)
      {
        localView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_list_essay_item"), parent, false);
        localEssayHolder = new EssayHolder(this.context, this.networkMonitor, this.visibilityChecker, this.interestManager, this.reportHelper, this.progressImageLoader, this.mainImageLoader, this.displayMode, this.categoryId, this.listStyle, this.maxImageHeight);
        essayHolder = localEssayHolder;
        localEssayHolder.initViews(localView);
        localView.setTag(essayHolder);
      }
      else
      {
        localEssayHolder = (EssayHolder)localView.getTag();
        essayHolder = localEssayHolder;
      }
      localEssayHolder.bind(item, position);
      UIUtils.setViewVisibility(localEssayHolder.editView, this.editMode ? 0 : 8);
    }
    essayHolder.rootView.setSelected(position == this.selectedPosition);
    Essay essay = item.mEssay;
    if (essay != null)
    {
      String str = item.mAdId > 0L ? String.valueOf(item.mAdId) : "";
      // Impression type 1, keyed by the essay's group id; rows without an essay get no impression.
      essayHolder.setImpression(1, String.valueOf(essay.groupId));
      if (canShowImpression()) {
        bindImpression(essayHolder);
      }
    }
    return localView;
  }
  
  /**
   * Logged-in users get _1 appended, so feed_login_show becomes feed_login_show_1. An empty event
   * name logs nothing.
   */
  private void logLoginShow(GroupCell loginSchemaInfo, String eventName)
  {
    if (!StringUtils.isEmpty(eventName))
    {
      if ((this.accountManager != null) && (this.accountManager.isLogin())) {
        eventName = eventName + "_1";
      }
      EventLogger.onEvent(this.context, "login_register", eventName, loginSchemaInfo.id, 0L);
    }
  }
  
  /**
   * Serves mCellType 10 with a DownloadAdHolder, using the same holder swap through reuseViews as
   * the other feed_item builders.
   */
  private View getDownloadAdView(int position, CacheItem item, View convertView, ViewGroup parent)
  {
    View localView;
    if ((convertView != null) && (!(convertView.getTag() instanceof BaseCellHolder))) {
      localView = null;
    } else {
      localView = convertView;
    }
    DownloadAdHolder localF;
    if (localView == null)
    {
      localView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_feed_item"), parent, false);
      localF = new DownloadAdHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.bigProgressImageLoader, this.holderImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.appAdPagerWidth, this.scrolling);
      localF.initViews(localView);
      localView.setTag(localF);
    }
    else
    {
      BaseCellHolder existing = (BaseCellHolder)localView.getTag();
      if (!(existing instanceof DownloadAdHolder))
      {
        localF = new DownloadAdHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.bigProgressImageLoader, this.holderImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.appAdPagerWidth, this.scrolling);
        localF.reuseViews(existing);
        localView.setTag(localF);
      }
      else
      {
        localF = (DownloadAdHolder)existing;
      }
    }
    boolean reused = (localF.cacheItem == item) && (isReuseTagged(localView));
    localF.bind(item, position);
    if (isCardEnabled())
    {
      // No show event is sent when the item has no app ad, or when the row is reused and settings
      // do not ask for every show.
      if (((!this.appSettings.isSendEveryItemShow()) && (reused)) || (item.appAd == null))
      {
        if (Logger.isDebug()) {
          Logger.d("ArticleListAdapter", "skip show event for ad view: " + position);
        }
      }
      else
      {
        // extra stays null unless log_extra is non-empty, and goes back to null if put throws. The
        // download ad event is sent without it, and the embedded ad event is sent with it.
        JSONObject extra = null;
        try
        {
          if (!StringUtils.isEmpty(item.appAd.logExtra))
          {
            extra = new JSONObject();
            extra.put("log_extra", item.appAd.logExtra);
          }
        }
        catch (Exception e)
        {
          extra = null;
        }
        EventLogger.onEvent(this.context, "feed_download_ad", "show", item.appAd.id, 0L);
        if ((item != null) && (item.appAd != null)) {
          AppUtil.sendTrackUrls(item.appAd.trackUrls, this.context);
        }
        EventLogger.onEvent(this.context, "embeded_ad", "show", item.appAd.id, 0L, extra);
      }
      String adKey = "";
      if (item.appAd != null)
      {
        if (!StringUtils.isEmpty(item.appAd.reportKey)) {
          adKey = item.appAd.reportKey;
        } else if (item.appAd.id > 0L) {
          adKey = String.valueOf(item.appAd.id);
        }
      }
      // Ad impressions use type 2 keyed by the item's mAdId, not by the app ad's id.
      localF.setImpression(2, String.valueOf(item.mAdId));
      if (canShowImpression()) {
        bindImpression(localF);
      }
    }
    return localView;
  }
  
  /**
   * Serves mCellType 30 with an LbsAdHolder. Its show event uses the embedded ad's id and tracking
   * URLs and carries no extra.
   */
  private View getLbsAdView(int paramInt, CacheItem paramH, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    if ((paramView != null) && (!(paramView.getTag() instanceof BaseCellHolder))) {
      localView = null;
    } else {
      localView = paramView;
    }
    LbsAdHolder localLbsAdHolder;
    if (localView == null)
    {
      localView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_feed_item"), paramViewGroup, false);
      localLbsAdHolder = new LbsAdHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.bigProgressImageLoader, this.holderImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.appAdPagerWidth, this.scrolling);
      localLbsAdHolder.initViews(localView);
      localView.setTag(localLbsAdHolder);
    }
    else
    {
      BaseCellHolder existing = (BaseCellHolder)localView.getTag();
      if (!(existing instanceof LbsAdHolder))
      {
        localLbsAdHolder = new LbsAdHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.bigProgressImageLoader, this.holderImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.appAdPagerWidth, this.scrolling);
        localLbsAdHolder.reuseViews(existing);
        localView.setTag(localLbsAdHolder);
      }
      else
      {
        localLbsAdHolder = (LbsAdHolder)existing;
      }
    }
    boolean reused = (localLbsAdHolder.cacheItem == paramH) && (isReuseTagged(localView));
    localLbsAdHolder.bind(paramH, paramInt);
    if (isCardEnabled())
    {
      if (((!this.appSettings.isSendEveryItemShow()) && (reused)) || (paramH.embeddedAd == null))
      {
        if (Logger.isDebug()) {
          Logger.d("ArticleListAdapter", "skip show event for lbsAd view: " + paramInt);
        }
      }
      else
      {
        EventLogger.onEvent(this.context, "embeded_ad", "show", paramH.embeddedAd.id, 0L, null);
        AppUtil.sendTrackUrls(paramH.embeddedAd.trackUrls, this.context);
      }
      String adKey = paramH.embeddedAd != null ? String.valueOf(paramH.embeddedAd.id) : "";
      localLbsAdHolder.setImpression(2, String.valueOf(paramH.mAdId));
      if (canShowImpression()) {
        bindImpression(localLbsAdHolder);
      }
    }
    return localView;
  }
  
  /**
   * Serves mCellType 1. Unlike the other ad builders, it also marks the row selected when its
   * position equals selectedPosition.
   */
  private View getEmbeddedAdView(int paramInt, CacheItem paramH, View paramView, ViewGroup paramViewGroup)
  {
    if ((paramView != null) && (!(paramView.getTag() instanceof BaseCellHolder))) {
      paramView = null;
    }
    EmbeddedAd embeddedAd = paramH.embeddedAd;
    EmbeddedAdHolder localG;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_feed_item"), paramViewGroup, false);
      localG = new EmbeddedAdHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.mainImageLoader, this.bigProgressImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.scrolling);
      localG.initViews(paramView);
      paramView.setTag(localG);
    }
    else
    {
      BaseCellHolder existing = (BaseCellHolder)paramView.getTag();
      if (!(existing instanceof EmbeddedAdHolder))
      {
        localG = new EmbeddedAdHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.mainImageLoader, this.bigProgressImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.scrolling);
        localG.reuseViews(existing);
        paramView.setTag(localG);
      }
      else
      {
        localG = (EmbeddedAdHolder)existing;
      }
    }
    boolean reused = (localG.cacheItem == paramH) && (isReuseTagged(paramView));
    localG.bind(paramH, paramInt);
    localG.rootView.setSelected(paramInt == this.selectedPosition);
    if (isCardEnabled())
    {
      if (((!this.appSettings.isSendEveryItemShow()) && (reused)) || (embeddedAd == null))
      {
        if (Logger.isDebug()) {
          Logger.d("ArticleListAdapter", "skip show event for ad view: " + paramInt);
        }
      }
      else
      {
        JSONObject extra = null;
        try
        {
          if (!StringUtils.isEmpty(embeddedAd.logExtra))
          {
            extra = new JSONObject();
            extra.put("log_extra", embeddedAd.logExtra);
          }
          else
          {
            extra = null;
          }
        }
        catch (Exception e) {}
        // Tracking URLs are sent before the show event.
        AppUtil.sendTrackUrls(embeddedAd.trackUrls, this.context);
        EventLogger.onEvent(this.context, "embeded_ad", "show", embeddedAd.id, 0L, extra);
      }
      String adKey = "";
      if (embeddedAd != null)
      {
        if (!StringUtils.isEmpty(embeddedAd.reportKey)) {
          adKey = embeddedAd.reportKey;
        } else if (embeddedAd.id > 0L) {
          adKey = String.valueOf(embeddedAd.id);
        }
      }
      localG.setImpression(2, String.valueOf(paramH.mAdId));
      if (canShowImpression()) {
        bindImpression(localG);
      }
    }
    return paramView;
  }
  
  /**
   * Serves mCellType 16, and type-0 items whose adType is 3. Its show event also goes through the
   * app ad's own sendEvent.
   */
  private View getAppAdView(int position, CacheItem item, View convertView, ViewGroup parent)
  {
    View localView;
    if ((convertView != null) && (!(convertView.getTag() instanceof BaseCellHolder))) {
      localView = null;
    } else {
      localView = convertView;
    }
    AppAdHolder localA2;
    if (localView == null)
    {
      localView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_feed_item"), parent, false);
      localA2 = new AppAdHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.bigProgressImageLoader, this.holderImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.appAdPagerWidth, this.scrolling);
      localA2.initViews(localView);
      localView.setTag(localA2);
    }
    else
    {
      BaseCellHolder existing = (BaseCellHolder)localView.getTag();
      if (!(existing instanceof AppAdHolder))
      {
        localA2 = new AppAdHolder(this.context, this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.bigProgressImageLoader, this.holderImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight, this.appAdPagerWidth, this.scrolling);
        localA2.reuseViews(existing);
        localView.setTag(localA2);
      }
      else
      {
        localA2 = (AppAdHolder)localView.getTag();
      }
    }
    boolean reused = (localA2.cacheItem == item) && (isReuseTagged(localView));
    localA2.bind(item, position);
    if (isCardEnabled())
    {
      if (((!this.appSettings.isSendEveryItemShow()) && (reused)) || (item.appAd == null))
      {
        if (Logger.isDebug()) {
          Logger.d("ArticleListAdapter", "skip show event for ad view: " + position);
        }
      }
      else
      {
        EventLogger.onEvent(this.context, "embeded_ad", "show", item.appAd.id, 0L);
        item.appAd.sendEvent(this.context, "show");
        AppUtil.sendTrackUrls(item.appAd.trackUrls, this.context);
      }
      String adKey = item.appAd != null ? String.valueOf(item.appAd.id) : "";
      localA2.setImpression(2, String.valueOf(item.mAdId));
      if (canShowImpression()) {
        bindImpression(localA2);
      }
    }
    return localView;
  }
  
  /**
   * Reuses only CardViewHolder views. A new card holder gets the shared view pool, the UI handler
   * and the scrolling flag, then its cell and item helpers, before bindViews. Night mode and
   * category are applied again on every bind, because they can change between binds of a recycled
   * card view.
   */
  private View getCardView(int position, CacheItem item, View convertView, ViewGroup parent, boolean isFirstCard, boolean isLastCard, boolean reloadCardData)
  {
    boolean nightMode = this.appSettings.isNightMode();
    View localView;
    if ((convertView != null) && (!(convertView.getTag() instanceof CardViewHolder))) {
      localView = null;
    } else {
      localView = convertView;
    }
    CardViewHolder localF;
    if (localView == null)
    {
      localView = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_feed_card_layout"), parent, false);
      if (this.mCardPool == null) {
        // One pool, created on the first card inflation, is shared by every CardViewHolder this
        // adapter creates.
        this.mCardPool = new ViewPool<>(6);
      }
      localF = new CardViewHolder(this.context, parent, this.categoryId, this.mCardPool, this.lifecycleHelper, this.scrolling);
      localF.setCellHelpers(this.avatarImageLoader, this.toastHelper);
      localF.setItemHelpers(this.networkMonitor, this.visibilityChecker, this.detailPreloader, this.mainImageLoader, this.progressImageLoader, this.bigProgressImageLoader, this.sourceIconLoader, this.displayMode, this.drawableCache, this.columnWidth, this.imageHeight, this.wideImageWidth, this.maxImageHeight);
      localF.bindViews(localView);
      localView.setTag(localF);
    }
    else
    {
      localF = (CardViewHolder)localView.getTag();
    }
    localF.applyNightMode(nightMode);
    // Taken before bindData, so it describes what the holder showed before this call.
    boolean reused = (localF.card == item) && (isReuseTagged(localView));
    localF.category = this.categoryId;
    localF.bindData(item, position, isFirstCard, isLastCard, reloadCardData);
    if (isCardEnabled())
    {
      if ((!this.appSettings.isSendEveryItemShow()) && (reused))
      {
        if (Logger.isDebug()) {
          Logger.d("ArticleListAdapter", "skip show event for card view: " + position);
        }
      }
      else
      {
        // CardShowState.skipShowEvent suppresses one card_show event. It is cleared after every
        // card bind, reused or not, so the suppression lasts for a single card.
        if (!CardShowState.skipShowEvent)
        {
          JSONObject extra = new JSONObject();
          try
          {
            if (item != null) {
              extra.put("card_id", item.getCardId());
            }
            extra.put("category_id", this.categoryId);
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          EventLogger.onEvent(this.context, "card", "card_show", 0L, 0L, extra);
        }
        // Only the id of the first card ad is logged. A non-numeric id makes Long.valueOf throw,
        // and the exception is caught and printed.
        if ((item.cardAds != null) && (item.cardAds.size() > 0)) {
          try
          {
            long adId = Long.valueOf(item.cardAds.get(0).id);
            EventLogger.onEvent(this.context, "embeded_ad", "show", adId, 0L, null);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      CardShowState.skipShowEvent = false;
      // Cards use impression type 17, keyed by the cell id.
      localF.setImpression(17, String.valueOf(item.mCellId));
      if (canShowImpression()) {
        bindImpression(localF);
      }
    }
    return localView;
  }
  
  /**
   * The identity comparison works because Boolean.TRUE is one shared instance; a null view or any
   * other tag value counts as not reused.
   */
  private static boolean isReuseTagged(View paramView)
  {
    return (paramView != null) && (paramView.getTag(ResourceHelper.getInstance().getId("id", "jrtt_item_reuse_tag")) == Boolean.TRUE);
  }
  
  /**
   * Rereads the preload count before each redraw, so a settings change applies without recreating
   * the adapter.
   */
  @Override
  public void notifyDataSetChanged()
  {
    this.preloadCount = this.appSettings.getPreloadCount();
    super.notifyDataSetChanged();
  }
  
  @Override
  protected int getItemCount()
  {
    return this.items.size();
  }
  
  /**
   * Returns null for an out-of-range position instead of throwing.
   */
  @Override
  public Object getItemAt(int position)
  {
    if ((position < 0) || (position >= this.items.size())) {
      return null;
    }
    return this.items.get(position);
  }
  
  /**
   * Uses the same bounds check as getItemAt.
   */
  public Object getItemForPosition(int position)
  {
    if ((position < 0) || (position >= this.items.size())) {
      return null;
    }
    return this.items.get(position);
  }
  
  /**
   * Acts only when the value changes. When scrolling stops, every visible row whose tag is a
   * playing MediaPlayable is released and unmuted. listViewRef may be null or yield no list, and
   * in that case nothing is released.
   */
  public void setScrolling(boolean paramBoolean)
  {
    if (this.scrolling.get() != paramBoolean)
    {
      this.scrolling.set(paramBoolean);
      if (!paramBoolean)
      {
        ListView listView;
        if (this.listViewRef != null) {
          listView = this.listViewRef.get();
        } else {
          listView = null;
        }
        if (listView != null)
        {
          int j = listView.getChildCount();
          for (int i = 0; i < j; i++)
          {
            Object tag = listView.getChildAt(i).getTag();
            if ((tag instanceof MediaPlayable))
            {
              MediaPlayable playable = (MediaPlayable)tag;
              if (playable.isPlaying())
              {
                playable.release();
                playable.setMuted(false);
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Must cover every value that getSectionItemViewType returns, which range from 0 to 5.
   */
  @Override
  protected int getSectionViewTypeCount()
  {
    return 9;
  }
  
  /**
   * Maps cells to view types, so each recycled view returns to a builder that can reuse it.
   * Article and feed_item ad cells get 1, essays 2, cards 3, panels 4 and last-read rows 5.
   * Everything else gets 0, including type-0 ads whose adType is neither 0 nor 3.
   */
  @Override
  protected int getSectionItemViewType(int position)
  {
    CacheItem item = this.items.get(position);
    switch (item.mCellType)
    {
    case -1: 
      return 5;
    case 0: 
      if ((item.mAdId > 0L) && (item.adType != 0))
      {
        if (item.adType == 3) {
          return 1;
        }
        break;
      }
      return 1;
    case 1: 
    case 11: 
      return 1;
    case 3: 
      return 2;
    case 10: 
    case 16: 
    case 30: 
      return 1;
    case 17: 
      return 3;
    case 25: 
      return 4;
    default: 
      break;
    }
    return 0;
  }
  
  @Override
  protected boolean isSectionItemEnabled(int position)
  {
    return true;
  }

  /**
   * Relies on CacheItem.equals; -1 means no equal item is in the list.
   */
  public int indexOfItem(CacheItem item)
  {
    return this.items.indexOf(item);
  }
  
  /**
   * Also rebuilds showEventName, which panel show events use, so this should run before panel rows
   * bind.
   */
  public void setCategory(String paramString)
  {
    this.categoryId = paramString;
    this.showEventName = appendCategorySuffix("show");
    if (this.categoryTracker != null) {
      this.categoryTracker.setCategory(this.categoryId);
    }
  }
  
  /**
   * Takes effect for essay rows inflated afterwards; existing essay holders keep the style they
   * were built with.
   */
  public void setDisplayStyle(int paramInt)
  {
    this.listStyle = paramInt;
  }
  
  /**
   * Replaces the list, records the last-read marker and the item above it, then redraws. With the
   * marker at index 3, itemBeforeLastRead becomes the item at index 2; with the marker at index 0
   * or 1, itemBeforeLastRead keeps its earlier value.
   */
  public void setItems(List<CacheItem> paramList)
  {
    this.items.clear();
    this.items.addAll(paramList);
    int i;
    for (i = 0; i < this.items.size(); i++)
    {
      CacheItem item = this.items.get(i);
      if (item.mCellType == -1)
      {
        this.lastReadItem = item;
        break;
      }
    }
    if ((this.lastReadItem != null) && (i > 1))
    {
      i--;
      this.itemBeforeLastRead = this.items.get(i);
    }
    notifyDataSetChanged();
  }
  
  /**
   * Reads the three preload settings. It is called from the constructor and from onResume.
   */
  void updatePrefetchCounts()
  {
    this.prefetchCountWifi = this.appSettings.getPreloadCountMax();
    this.prefetchCount2g = this.appSettings.getPreloadCountMin();
    this.prefetchCount3g = this.appSettings.getPreloadCountNormal();
  }
  
  /**
   * Queues prefetches for up to a network-dependent number of items, starting at the item for
   * position, and returns whether anything was queued. Wi-Fi uses prefetchCountWifi. Other
   * networks use prefetchCount2g for image preference 0, prefetchCount3g for preference 2, and
   * keep prefetchCountWifi for any other preference.
   */
  public boolean prefetchFrom(int position)
  {
    if ((this.destroyed) || (this.prefetchHelper == null)) {
      return false;
    }
    int offset = positionToItem(position);
    if ((offset < 0) || (offset >= this.items.size())) {
      return false;
    }
    if (this.networkMonitor == null) {
      return false;
    }
    NetworkType networkType = this.networkMonitor.getNetworkType();
    if ((networkType == null) || (networkType == NetworkType.NONE)) {
      return false;
    }
    int count = this.prefetchCountWifi;
    if (networkType != NetworkType.WIFI)
    {
      int mode = this.appSettings.getLoadImagePref();
      if (mode == 0) {
        count = this.prefetchCount2g;
      } else if (mode == 2) {
        count = this.prefetchCount3g;
      }
    }
    if (count <= 0) {
      return false;
    }
    // For example, an offset of 10, a count of 5 and 12 items give an end of 12, so only items 10
    // and 11 are scanned.
    int end = Math.min(this.items.size(), count + offset);
    List<ArticleItem> tasks = new ArrayList<>();
    for (; offset < end; offset++)
    {
      CacheItem item = this.items.get(offset);
      // Only mCellType 0 rows holding an article whose shouldPrefetch returns true are queued.
      if ((item != null) && (item.mCellType == 0) && (item.mArticle != null))
      {
        ArticleItem article = item.mArticle;
        if (article.shouldPrefetch()) {
          tasks.add(article);
        }
      }
    }
    // Candidates are collected first, so the method can report false without touching the loader
    // when none qualify.
    if (tasks.isEmpty()) {
      return false;
    }
    for (ArticleItem task : tasks) {
      this.prefetchHelper.loadData(task.getItemKey(), task, null, null);
    }
    return true;
  }
  
  /** Groups the items into sections by the calendar day of their timestamps. */
  @Override
  protected void onSectionsReset()
  {
    // Groups only consecutive runs: days A, A, B, A give three sections of 2, 1 and 1 items.
    if ((!this.sectionsEnabled) || (this.items == null) || (this.items.size() == 0)) {
      return;
    }
    long l1 = System.currentTimeMillis();
    Calendar localCalendar = Calendar.getInstance();
    int k = 0;
    int i = 0;
    int m = 0;
    int j = -1;
    long l2 = -1L;
    for (CacheItem localH : this.items)
    {
      // mCateBehotTime is in seconds, hence the factor of 1000.
      long l3 = localH.mCateBehotTime;
      localCalendar.setTimeInMillis(1000L * l3);
      // 1 and 6 are Calendar.YEAR and DAY_OF_YEAR. Day of year starts at 1, so the starting values
      // of 0 make the first item always open a section.
      int n = localCalendar.get(1);
      int i1 = localCalendar.get(6);
      if ((k != n) || (m != i1))
      {
        if (j >= 0) {
          // Closes the previous run. Its size is the current index less the index where the run
          // began, and its key is the timestamp of its first item.
          addSection(i - j, Long.valueOf(l2));
        }
        j = i;
        l2 = l3;
        m = i1;
        k = n;
      }
      i++;
    }
    // Closes the final run, which no later day change inside the loop closes.
    if (j >= 0) {
      addSection(i - j, Long.valueOf(l2));
    }
    long l4 = System.currentTimeMillis();
    Logger.v("ArticleListAdapter", "gen section " + this.items.size() + " in " + (l4 - l1) + " ms");
  }
  
  /**
   * The map keeps the view until removeAnimator is called for it.
   */
  public void putAnimator(View paramView, Animator paramAnimator)
  {
    this.runningAnimators.put(paramView, paramAnimator);
  }
  
  public void removeAnimator(View paramView)
  {
    this.runningAnimators.remove(paramView);
  }
  
  /**
   * Runs when the list recycles a row. The row's running animator is cancelled, a panel row is
   * paused, and any other Recyclable tag is recycled; a PanelHolder tag is only paused, never
   * recycled.
   */
  @Override
  public void onMovedToScrapHeap(View paramView)
  {
    super.onMovedToScrapHeap(paramView);
    Animator animator = this.runningAnimators.get(paramView);
    if (animator != null) {
      animator.cancel();
    }
    Object tag = paramView.getTag();
    if ((tag instanceof PanelHolder))
    {
      PanelHolder panelHolder = (PanelHolder)tag;
      if (panelHolder != null) {
        panelHolder.onPause();
      }
    }
    else if ((tag instanceof Recyclable))
    {
      ((Recyclable)tag).recycle();
    }
  }
  
  /**
   * Chooses the day or night drawable and colors through AppHelper.getThemedResId for the
   * background, divider and both header texts.
   */
  private void applySectionTheme(boolean nightMode, SectionViewHolder holder)
  {
    Resources res = this.context.getResources();
    UIUtils.setViewBackground(holder.background, AppHelper.getThemedResId(ResourceHelper.getInstance().getId("drawable", "jrtt_bg_date"), nightMode));
    holder.divider.setBackgroundColor(res.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_divider"), nightMode)));
    holder.sectionDay.setTextColor(res.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_list_section_text_color"), nightMode)));
    holder.sectionText.setTextColor(res.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getId("color", "jrtt_list_section_text_color"), nightMode)));
  }
  
  /**
   * Refreshes the prefetch budgets, marks the adapter active, resumes the prefetcher and loaders,
   * applies the image policy again, resumes impressions when there are items, and resumes the
   * visible panels. sourceIconLoader is neither resumed here nor paused in onStop.
   */
  @Override
  public void onResume()
  {
    updatePrefetchCounts();
    // active gates impressions: shouldTrackImpression and canShowImpression return false while it
    // is false.
    this.active = true;
    if (this.prefetchHelper != null) {
      this.prefetchHelper.resume();
    }
    if (this.mainImageLoader != null) {
      this.mainImageLoader.resume();
    }
    if (this.progressImageLoader != null) {
      this.progressImageLoader.resume();
    }
    if (this.bigProgressImageLoader != null) {
      this.bigProgressImageLoader.resume();
    }
    if (this.avatarImageLoader != null) {
      this.avatarImageLoader.resume();
    }
    if (this.holderImageLoader != null) {
      this.holderImageLoader.resume();
    }
    updateImageLoadPolicy();
    if (!this.items.isEmpty()) {
      resumeImpressions();
    }
    dispatchPanelLifecycle(0);
  }
  
  @Override
  public void onPause()
  {
    // Impressions are paused before active is cleared, and then the visible panels are paused.
    pauseImpressions();
    this.active = false;
    dispatchPanelLifecycle(1);
  }
  
  /**
   * Pauses only the image loaders; prefetching and impressions are left to onPause and onDestroy.
   */
  @Override
  public void onStop()
  {
    if (this.mainImageLoader != null) {
      this.mainImageLoader.pause();
    }
    if (this.progressImageLoader != null) {
      this.progressImageLoader.pause();
    }
    if (this.bigProgressImageLoader != null) {
      this.bigProgressImageLoader.pause();
    }
    if (this.holderImageLoader != null) {
      this.holderImageLoader.pause();
    }
    if (this.avatarImageLoader != null) {
      this.avatarImageLoader.pause();
    }
  }
  
  /**
   * Sets destroyed first so prefetchFrom stops queuing, then cancels the shared CancelChecker. It
   * stops or destroys every loader it owns and sets each to null, so the null checks elsewhere
   * turn later calls on them into no-ops.
   */
  @Override
  public void onDestroy()
  {
    this.destroyed = true;
    if (this.imageLoader != null) {
      this.imageLoader.cancel();
    }
    if (this.prefetchHelper != null) {
      this.prefetchHelper.stop();
    }
    if (this.mainImageLoader != null) {
      this.mainImageLoader.destroy();
    }
    if (this.progressImageLoader != null) {
      this.progressImageLoader.destroy();
    }
    if (this.bigProgressImageLoader != null) {
      this.bigProgressImageLoader.destroy();
    }
    if (this.holderImageLoader != null) {
      this.holderImageLoader.destroy();
    }
    if (this.avatarImageLoader != null) {
      this.avatarImageLoader.destroy();
    }
    this.prefetchHelper = null;
    this.mainImageLoader = null;
    this.progressImageLoader = null;
    this.bigProgressImageLoader = null;
    this.holderImageLoader = null;
    this.avatarImageLoader = null;
    if (this.toastHelper != null) {
      this.toastHelper.dismiss();
    }
    dispatchPanelLifecycle(2);
  }
  
  /**
   * Inflates a section header and keeps its four child views in a SectionViewHolder tag for
   * configureSectionView.
   */
  @Override
  protected View createView(Context paramContext, ViewGroup paramViewGroup)
  {
    View view = this.inflater.inflate(ResourceHelper.getInstance().getId("layout", "jrtt_list_item_section"), paramViewGroup, false);
    SectionViewHolder holder = new SectionViewHolder();
    holder.background = view.findViewById(ResourceHelper.getInstance().getId("id", "jrtt_section_bg"));
    holder.sectionText = ((TextView)view.findViewById(ResourceHelper.getInstance().getId("id", "jrtt_section_text")));
    holder.sectionDay = ((TextView)view.findViewById(ResourceHelper.getInstance().getId("id", "jrtt_section_day")));
    holder.divider = view.findViewById(ResourceHelper.getInstance().getId("id", "jrtt_section_divider"));
    view.setTag(holder);
    return view;
  }
  
  /**
   * Writes the header as year.MM.dd, followed by an ideographic space and the localized weekday,
   * plus a day label for times within the recent days.
   */
  @Override
  protected void configureSectionView(boolean paramBoolean, int paramInt, View paramView, Long paramLong)
  {
    SectionViewHolder holder = (SectionViewHolder)paramView.getTag();
    long time = paramLong * 1000L;
    this.calendar.setTimeInMillis(time);
    StringBuilder builder = new StringBuilder();
    // Calendar fields 1, 2, 5 and 7 are YEAR, MONTH, DAY_OF_MONTH and DAY_OF_WEEK. MONTH is
    // zero-based, hence the +1, so month 3 and day 5 print as 03.05.
    builder.append(this.calendar.get(1)).append(".");
    int month = this.calendar.get(2) + 1;
    if (month < 10) {
      builder.append("0");
    }
    builder.append(month).append(".");
    int day = this.calendar.get(5);
    if (day < 10) {
      builder.append("0");
    }
    builder.append(day);
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday picks weekdayNames[0]; the
    // bounds check guards against a shorter array.
    int weekday = this.calendar.get(7) - 1;
    if ((this.weekdayNames != null) && (weekday >= 0) && (weekday < this.weekdayNames.length))
    {
      builder.append("\u3000");
      builder.append(this.weekdayNames[weekday]);
    }
    // Sets the text only when it differs, so a header that has not changed is not rewritten.
    if (!builder.toString().equals(holder.sectionText.getText())) {
      holder.sectionText.setText(builder.toString());
    }
    int year = this.calendar.get(1);
    int dayOfYear = this.calendar.get(6);
    int dayLabel = 0;
    long now = System.currentTimeMillis();
    long diff = now - time;
    // A label applies only to times less than three days old and less than one day ahead. Beyond
    // two days old, only the calendar day two days back gets day_before; otherwise today is
    // checked first, then yesterday. A time 50 hours old, for example, is compared with the date
    // 48 hours back.
    if ((diff < 259200000L) && (diff > -86400000L))
    {
      if (diff > 172800000L)
      {
        this.calendar.setTimeInMillis(now - 172800000L);
        if ((year == this.calendar.get(1)) && (dayOfYear == this.calendar.get(6))) {
          dayLabel = ResourceHelper.getInstance().getId("string", "jrtt_day_before");
        }
      }
      else
      {
        this.calendar.setTimeInMillis(now);
        if ((year == this.calendar.get(1)) && (dayOfYear == this.calendar.get(6)))
        {
          dayLabel = ResourceHelper.getInstance().getId("string", "jrtt_day_today");
        }
        else
        {
          this.calendar.setTimeInMillis(now - 86400000L);
          if ((year == this.calendar.get(1)) && (dayOfYear == this.calendar.get(6))) {
            dayLabel = ResourceHelper.getInstance().getId("string", "jrtt_day_yesterday");
          }
        }
      }
    }
    // 0 means no label, and the text is then cleared so a recycled header does not keep an older
    // label.
    if (dayLabel > 0) {
      holder.sectionDay.setText(dayLabel);
    } else {
      holder.sectionDay.setText("");
    }
    // The theme is applied again only when night mode differs from what this header last used.
    // Headers start at false, so in day mode they keep the layout's own colors until night mode is
    // first seen.
    if (holder.nightMode != this.appSettings.isNightMode())
    {
      holder.nightMode = this.appSettings.isNightMode();
      applySectionTheme(this.appSettings.isNightMode(), holder);
    }
  }
  
  /**
   * Image loads are blocked only on a connected non-Wi-Fi network with image preference 2;
   * otherwise the loaders always load. The avatar loader is switched off instead of being given a
   * policy, while holderImageLoader and sourceIconLoader keep theirs. Nothing changes without a
   * network monitor.
   */
  private void updateImageLoadPolicy()
  {
    if (this.networkMonitor != null)
    {
      NetworkType networkType = this.networkMonitor.getNetworkType();
      int mode = this.appSettings.getLoadImagePref();
      LoadPolicy policy = LoadPolicy.ALWAYS;
      if ((networkType != NetworkType.NONE) && (networkType != NetworkType.WIFI) && (mode == 2)) {
        policy = LoadPolicy.NEVER;
      }
      if (this.mainImageLoader != null) {
        this.mainImageLoader.setLoadPolicy(policy);
      }
      if (this.progressImageLoader != null) {
        this.progressImageLoader.setLoadPolicy(policy);
      }
      if (this.bigProgressImageLoader != null) {
        this.bigProgressImageLoader.setLoadPolicy(policy);
      }
      if (this.avatarImageLoader != null) {
        this.avatarImageLoader.setEnabled(policy != LoadPolicy.NEVER);
      }
    }
  }
  
  /**
   * Returns true when the local database already holds the article with content, or when a detail
   * query returns content. It returns false for a null article, an empty result, or any thrown
   * error, which is logged.
   */
  boolean fetchArticleDetail(ArticleItem article)
  {
    ArticleDetail detail = null;
    boolean result = true;
    if (article == null)
    {
      result = false;
    }
    else
    {
      try
      {
        ArticleDbCache dbHelper = ArticleDbCache.getInstance(this.context);
        if (dbHelper != null) {
          detail = dbHelper.loadArticle(article, false);
        } else {
          detail = null;
        }
        if ((detail != null) && (!StringUtils.isEmpty(detail.mContent))) {
          return result;
        }
        // Reached only when the cached detail is missing or has empty content.
        detail = ArticleQueryThread.queryDetail(dbHelper, article.groupId, article.mItemId, article.aggrType, false, null);
      }
      catch (Throwable t)
      {
        Logger.w("ArticleListAdapter", "get article detail exception: " + t);
      }
      // If the query threw, detail still holds the cached copy with empty content, or null, so the
      // result is false either way.
      if ((detail == null) || (StringUtils.isEmpty(detail.mContent))) {
        result = false;
      }
    }
    return result;
  }
  
  /**
   * Flags the article as loaded only on success; a failure leaves its flag untouched.
   */
  void onArticleDetailFetched(ArticleItem article, boolean success)
  {
    if ((success) && (article != null)) {
      article.mContentLoaded = true;
    }
  }
  
  /**
   * Scans children in order and stops at the first cell holder with no visible overlay that shows
   * a dislike or more group, writing that icon's window coordinates into location[0] and
   * location[1]. The dislike icon wins when both are shown. Returns false, leaving location as
   * given, when no child qualifies or location has fewer than two slots.
   */
  public boolean findActionAnchorLocation(ViewGroup group, int[] location)
  {
    if ((group == null) || (location == null) || (location.length < 2)) {
      return false;
    }
    int childCount = group.getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      Object tag = group.getChildAt(i).getTag();
      if ((tag instanceof BaseCellHolder))
      {
        BaseCellHolder holder = (BaseCellHolder)tag;
        // 0 is View.VISIBLE, so a cell whose overlay is showing is passed over.
        if ((holder.overlayView == null) || (holder.overlayView.getVisibility() != 0))
        {
          if ((holder.dislikeGroup != null) && (holder.dislikeGroup.getVisibility() == 0))
          {
            holder.dislikeIcon.getLocationInWindow(location);
            return true;
          }
          if ((holder.moreGroup != null) && (holder.moreGroup.getVisibility() == 0))
          {
            holder.moreIcon.getLocationInWindow(location);
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Impressions count only while the adapter is active and, when a visibility checker exists,
   * while its page is visible to the user.
   */
  @Override
  public boolean shouldTrackImpression(int position, ImpressionItem item)
  {
    if (!this.active) {
      return false;
    }
    return canShowImpression();
  }
  
  /**
   * The builders also call this before bindImpression, so rows bound while the page is hidden get
   * no impression binding.
   */
  @Override
  public boolean canShowImpression()
  {
    if (!this.active) {
      return false;
    }
    return (this.visibilityChecker == null) || (this.visibilityChecker.isVisibleToUser());
  }
  
  /**
   * The recorder is created on first use with type 1 and the category current at that moment, and
   * is returned unchanged after that.
   */
  @Override
  public ImpressionRecorder getDataSource()
  {
    if (this.impressionRecorder == null) {
      this.impressionRecorder = ImpressionManager.getInstance().getRecorder(1, this.categoryId);
    }
    return this.impressionRecorder;
  }
  
  public void setSectionsEnabled(boolean enabled)
  {
    this.sectionsEnabled = enabled;
  }
  
  /**
   * Rebinds the first visible panel row whose valid panel has the same id as the given one, at the
   * position its holder stored. An invalid panel, a missing list or no match changes nothing.
   */
  private void refreshPanel(PanelInfo panel)
  {
    if ((panel == null) || (!panel.isValid())) {
      return;
    }
    ListView listView = getListView();
    if (listView == null) {
      return;
    }
    for (int i = 0; i < listView.getChildCount(); i++)
    {
      View child = listView.getChildAt(i);
      if (child != null)
      {
        Object tag = child.getTag();
        if ((tag instanceof PanelHolder))
        {
          PanelHolder holder = (PanelHolder)tag;
          CacheItem panelItem = holder.panelItem;
          if ((panelItem != null) && (panelItem.isPanelItem()))
          {
            PanelInfo boundPanel = panelItem.panelInfo;
            if ((boundPanel != null) && (boundPanel.isValid()) && (boundPanel.id == panel.id))
            {
              holder.bind(panelItem, holder.position);
              return;
            }
          }
        }
      }
    }
  }
  
  /**
   * For example, category tech turns show into show_tech, __all__ gives show_headline, and a null
   * or empty category leaves show.
   */
  private String appendCategorySuffix(String eventName)
  {
    if ("__all__".equals(this.categoryId)) {
      eventName = eventName + "_headline";
    } else if (!StringUtils.isEmpty(this.categoryId)) {
      eventName = eventName + "_" + this.categoryId;
    }
    return eventName;
  }
  
  /** Forwards resume (0), pause (1) or destroy (2) to the visible panel holders. */
  private void dispatchPanelLifecycle(int state)
  {
    // getCount counts adapter items and can exceed the number of child views. getChildAt returns
    // null past the last child, and the null check skips those indexes.
    ListView listView = getListView();
    if (listView == null) {
      return;
    }
    for (int i = 0; i < listView.getCount(); i++)
    {
      View child = listView.getChildAt(i);
      if (child != null)
      {
        Object tag = child.getTag();
        if ((tag instanceof PanelHolder))
        {
          PanelHolder holder = (PanelHolder)tag;
          switch (state)
          {
          case 0: 
            holder.onResume();
            break;
          case 1: 
            holder.onPause();
            break;
          case 2: 
            holder.onDestroy();
            break;
          default: 
            break;
          }
        }
      }
    }
  }
  
  /**
   * Always true, so every show-event and impression block in the builders runs.
   */
  private boolean isCardEnabled()
  {
    return true;
  }
  
  // feed: what the category list asks of its adapter

  /** Whether article cells show their hot and recommended labels. */
  private boolean showCategoryLabel = true;

  /**
   * Takes effect at the next bind of each article cell, through setLabelEnabled.
   */
  public void setShowCategoryLabel(boolean show)
  {
    this.showCategoryLabel = show;
  }

  /** The rows shown changed: while the list is still, cells whose images waited load them. */
  public void onListScrolled()
  {
    // Does nothing while scrolling is set. Otherwise, any visible row whose tag is a playing
    // MediaPlayable is released and unmuted, as setScrolling does when scrolling stops.
    ListView listView = getListView();
    if ((listView == null) || (this.scrolling.get())) {
      return;
    }
    for (int i = 0; i < listView.getChildCount(); i++)
    {
      Object tag = listView.getChildAt(i).getTag();
      if (((tag instanceof MediaPlayable)) && (((MediaPlayable)tag).isPlaying()))
      {
        ((MediaPlayable)tag).release();
        ((MediaPlayable)tag).setMuted(false);
      }
    }
  }

  /** The list became the page the user sees: its impressions count again. */
  public void onSetAsPrimary()
  {
    // Impressions resume only if onResume has already marked the adapter active.
    if (this.active) {
      resumeImpressions();
    }
  }

  /**
   * Pauses impressions whatever the active state, as onListHidden does.
   */
  public void onUnsetPrimary()
  {
    pauseImpressions();
  }

  /**
   * The first and last items of the list in view (range[0], range[1]), header rows aside; false
   * when no item is in view.
   */
  public boolean getVisibleRange(ListView listView, int[] range)
  {
    // Header rows are subtracted before mapping. With one header, a first visible position of 3
    // and a last of 8, positions 2 and 7 go to positionToItem, and the last position is capped at
    // getCount() - 1.
    if ((listView == null) || (range == null) || (range.length < 2)) {
      return false;
    }
    int headers = listView.getHeaderViewsCount();
    range[0] = positionToItem(Math.max(listView.getFirstVisiblePosition() - headers, 0));
    range[1] = positionToItem(Math.min(listView.getLastVisiblePosition() - headers, getCount() - 1));
    return (range[0] >= 0) && (range[1] >= range[0]);
  }

  public void setItemClickListener(View.OnClickListener listener)
  {
    this.itemClickListener = listener;
  }
  
  public void onListHidden()
  {
    pauseImpressions();
  }
  
  public void onListShown() {}
  
  /**
   * Implemented by row tags that play media; setScrolling and onListScrolled release and unmute
   * any that are playing.
   */
  public interface MediaPlayable
  {
    boolean isPlaying();
    
    void release();
    
    void setMuted(boolean muted);
  }
  
  /**
   * A row tag implementing this is recycled when its row moves to the scrap heap, unless the tag
   * is a PanelHolder.
   */
  public interface Recyclable
  {
    void recycle();
  }
  
  /**
   * Tag of a section header view; nightMode records the theme last applied to that header.
   */
  static class SectionViewHolder
  {
    public View background;
    public TextView sectionText;
    public TextView sectionDay;
    public View divider;
    public boolean nightMode = false;
  }
}
