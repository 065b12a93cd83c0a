/*
 * Abstract base fragment for a pull-to-refresh feed. onCreateView builds the list, the notice bar
 * and the footer, and onActivityCreated wires the shared services and registers this fragment as
 * an AppEnvironment listener. The `items` list backs the adapter, and every change to it goes
 * through refreshFeedAt, which drops hidden, disliked, consumed or expired cells and then hands
 * the list to the adapter. Clicks go through handleItemClick, which picks a browser, an open_url
 * or the subclass hook according to the cell type. The overflow menu goes through onItemMenu,
 * which stores selectedItem for toggleFavorite and toggleDislike. A dislike can be undone from its
 * notice through onNotifyCancel and undoLastDislike.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.android.common.ui.view.PinnedHeaderListView;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.app.AdHelper;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.DislikeUndoHelper;
import com.ss.android.sdk.article.base.app.OnItemActionListener;
import com.ss.android.sdk.article.base.app.PopupToast;
import com.ss.android.sdk.article.base.app.StatusView;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.model.ArticleTips;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.model.ActionEvent;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;
import com.ss.android.sdk.article.base.task.AdEventTask;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.core.ui.BaseFragment;
import com.ss.android.sdk.core.ui.PageHost;
import com.ss.android.sdk.minusscreen.common.api.CacheManager;
import com.ss.android.sdk.minusscreen.common.control.FeedController;
import com.ss.android.sdk.minusscreen.common.article.query.SubEntrance;
import com.ss.android.sdk.minusscreen.common.model.AppAd;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.EmbeddedAd;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.model.WebCard;
import com.ss.android.sdk.minusscreen.common.entity.filter.CategoryFilter;
import com.ss.android.sdk.minusscreen.common.model.cell.FilterWord;
import com.ss.android.sdk.minusscreen.common.model.cell.GroupCell;
import com.ss.android.sdk.minusscreen.common.model.cell.LinkItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.ListenerRef;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.feed.action.AdActionTask;
import com.ss.android.sdk.minusscreen.feed.action.FeedActionHandler;
import com.ss.android.sdk.minusscreen.feed.cache.FeedItemCache;
import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikeManager;
import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikeMenu;
import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikePopup;
import com.ss.android.sdk.minusscreen.feed.view.FeedHeader;
import com.ss.android.sdk.minusscreen.feed.view.anim.UndislikeAnimListener;
import com.ss.android.sdk.minusscreen.feed.view.anim.UndislikeEndListener;
import com.ss.android.sdk.minusscreen.feed.view.anim.UndislikeStartListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.nineoldandroids.animation.ValueAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表页，抽象类。
 */
public abstract class FeedListFragment extends BaseFragment implements OnScrollListener, UiHandler.Callback,
        PullToRefreshAdapterViewBase.OnViewScrollListener, OnItemActionListener, ArticleConfig.AppDataListener,
        AppEnvironment.DataListener, ArticleOpener, AppHelper.NightModeListener, PageHost {
    protected PullToRefreshListView pullToRefreshListView;
    protected ListView listView;
    protected AppEnvironment appDataManager;
    protected FooterHolder footerHolder;
    protected ArticleListAdapter adapter;
    protected Context context;
    protected View cancelLayout;
    protected FeedHeader feedHeader;
    /**
     * 主要用于检测登录状态
     */
    protected SpipeData accountManager;
    private final int initialDelay = 200;
    protected CacheItem selectedItem = null;      // 按菜单选中项
    protected CacheItem pendingDislikeItem = null;        // 最近不喜欢的项，用于撤销
    protected int selectedPosition = 0;    // 按菜单选中项的位置
    /**
     * Set by setLastActionTime: the wall-clock millis of the last action, or 0 once cleared.
     */
    protected long lastTouchTime = 0;
    protected TextView footerTextView;
    protected TextView footerMoreView;
    protected PopupToast tipPopup;

    /**
     * showNotify stores the notice type on this view as an Integer tag, and getTagPosition reads
     * it back when the notice is hidden.
     */
    protected View notifyView; // 提示条
    protected TextView notifyTextView;
    protected View notifyDivider;
    protected View notifyCloseView;

    protected WindowManager windowManager;

    /**
     * refreshFeedAt keeps this cell id valid: when the cell with this id is removed, the key moves
     * to the next cell that survives, or stays null if none follows.
     */
    protected String pendingKey;
    protected boolean isLoading;
    protected NetworkMonitor networkMonitor;
    protected FeedActionHandler feedActionLogger;
    protected AdHelper adHelper;
    protected DislikeUndoHelper dislikeUndoHelper;
    protected WeakReference<PopupWindow> popupRef;
    /**
     * Set in showDislikePopup. A weak reference does not keep the menu reachable after it is
     * dismissed.
     */
    protected WeakReference<DislikeMenu> dislikePopupRef;
    /**
     * The list the adapter shows. It is handed over by setItems in refreshFeedAt, so it must be
     * changed on the main thread and followed by a refresh.
     */
    final protected List<CacheItem> items = new ArrayList<CacheItem>();
    /**
     * Its position field is the item index that the AppEnvironment callbacks ask refreshFeedAt to
     * keep track of.
     */
    final protected CategoryFilter itemCache = new CategoryFilter();
    final protected List<SubEntrance> extraItems = new ArrayList<SubEntrance>();
    boolean hasDataLoaded = false;
    protected CommentPoster commentPoster;
    /**
     * Runs on the main looper and carries the delayed hideNotifyRunnable; onDestroy clears every
     * pending callback on it.
     */
    protected UiHandler uiHandler = new UiHandler(Looper.getMainLooper(), this);
    protected ArticleTips tipsModel;
    protected String restText;
    /**
     * Read from a dimension resource in onActivityCreated, and used as the top offset when
     * scrollToFeedItem jumps to a row.
     */
    protected int sectionHeight = 0;
    /**
     * The theme last applied. refreshNightMode re-themes only when the environment's mode differs
     * from this value, and onActivityCreated resets it to false.
     */
    protected boolean nightMode = false;
    protected boolean prefetchEnabled;
    protected long lastLoadTime;
    protected FeedController feedController;
    protected ListenerRef listenerRef;
    /**
     * The view the last menu was opened from, stored by onItemMenu when the menu is allowed.
     */
    View anchorView = null;
    /**
     * 标准不喜欢菜单
     */
    protected DislikeManager dislikeManager;
    /**
     * Each listener gets this fragment and is built once per instance, so the same object is
     * reused for every view it is attached to.
     */
    protected Runnable hideNotifyRunnable = new HideNotifyRunnable(this);
    protected View.OnClickListener reloadClickListener = new ReloadClickListener(this);
    protected View.OnClickListener dislikeDialogListener = new DislikeDialogListener(this);
    protected View.OnClickListener dismissClickListener = new DismissClickListener(this);
    protected AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    DislikePopup.ItemClickListener dislikeCallback = new DislikeCallbackImpl(this);
    protected DislikePopup.DismissListener dislikeFilterCallback = new DislikeFilterCallbackImpl(this);
    private UndislikeAnimListener undislikeAnimListener = new UndislikeAnimListenerImpl(this);

    /**
     * 提供需要复写
     */
    abstract protected int getLayoutId();

    /**
     * Returns the notice type that showNotify stored on notifyView, or 0 when there is no view or
     * the tag is not an Integer. For example, after showDislikeToast the tag is 2, so hideNotify
     * reports 2 to onNotifyDismiss.
     */
    protected int getTagPosition() {
        int position = 0;
        if (notifyView != null) {
            Object tag = notifyView.getTag();
            if (tag instanceof Integer) {
                position = (Integer) tag;
            }
        }
        return position;
    }

    protected abstract void onItemClickWithView(int position, CacheItem item, View v, boolean btnClick);

    protected abstract void logTabEvent(String event);

    protected abstract void startQuery();

    protected void logEvent(String event) {
        logEvent(event, true);
    }

    /**
     * Every event goes to the subclass's logTabEvent whatever the withCategory flag is.
     */
    protected void logEvent(String event, boolean withCategory) {
        logTabEvent(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout must contain every id looked up below; all of them are resolved by
        // name through ResourceHelper.
        View v = inflater.inflate(getLayoutId(), container, false);
        notifyView = v.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_notify_view"));
        notifyTextView = (TextView) notifyView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_notify_view_text"));
        cancelLayout = notifyView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_notify_view_cancel_layout"));
        notifyDivider = notifyView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_notify_view_divider"));
        notifyCloseView = notifyView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_notify_view_cancel"));
        cancelLayout.setOnClickListener(new CancelClickListener(this));
        notifyTextView.setOnClickListener(new NotifyTextClickListener(this));
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_listview"));
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Every later list call (header, footer, click, selection) uses the inner ListView, not
        // the pull-to-refresh wrapper.
        listView = (ListView) pullToRefreshListView.getRefreshableView();
        feedHeader = new FeedHeader(v.getContext());
        // The header shifts adapter rows by getHeaderViewsCount, which computeSelection,
        // scrollToFeedItem and toggleDislike add back when they map items to list rows.
        listView.addHeaderView(feedHeader.getView());
        pullToRefreshListView.setOnScrollListener(this);
        listView.setOnItemClickListener(itemClickListener);
        pullToRefreshListView.setOnViewScrollListener(this);
        addFooter(inflater);
        // When the inner list supports pinned section headers, their drawing is turned off for
        // this feed.
        if (listView instanceof PinnedHeaderListView) {
            PinnedHeaderListView pHeaderListView = (PinnedHeaderListView) listView;
            pHeaderListView.setDrawPinnedHeader(false);
        }
        return v;
    }

    /**
     * The footer is added as not selectable, so taps on it do not reach itemClickListener, and it
     * stays hidden until updateFooter shows it.
     */
    protected void addFooter(LayoutInflater inflater) {
        View footerView = inflater.inflate(ResourceHelper.getInstance().getResId("layout", "jrtt_list_footer"), listView, false);
        footerTextView = (TextView) footerView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_ss_text"));
        footerMoreView = (TextView) footerView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_ss_more"));
        View footerContent = footerView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_ss_footer_content"));
        footerHolder = new FooterHolder(footerContent);
        listView.addFooterView(footerView, null, false);
        footerHolder.hide();
    }

    public void onListReady() {
    }

    /**
     * Status view for the footer; its retry action starts the subclass query again.
     */
    public class FooterHolder extends StatusView {
        public FooterHolder(View root) {
            super(root);
        }

        @Override
        protected void onRetry() {
            startQuery();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.onStop();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flags and both lists are reset so that a fragment whose activity is created again
        // starts with no items and a fresh loading state.
        hasDataLoaded = false;
        isLoading = false;
        nightMode = false;
        context = getActivity();
        sectionHeight = context.getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResId("dimen", "jrtt_section_height"));
        appDataManager = AppEnvironment.getInstance();

        items.clear();
        itemCache.clear();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        feedActionLogger = new FeedActionHandler(context, appDataManager, null, null);
        adHelper = new AdHelper(context, appDataManager);
        dislikeUndoHelper = new DislikeUndoHelper(context, this, appDataManager, false);
        networkMonitor = new NetworkMonitor(getActivity());
        accountManager = SpipeData.getInstance();
        // Both listeners registered here are removed in onDestroy.
        appDataManager.addAppDataListener(this);
        appDataManager.addDataListener(this);
        feedController = new FeedController(getActivity(), this, this, 0, true, false);
        feedController.setMode(1);
        // listenerRef stays null unless the hosting activity implements ListenerRef.
        if (context instanceof ListenerRef) {
            listenerRef = (ListenerRef) context;
        }
        dislikeManager = DislikeManager.getInstance();
        // Registered for onNightModeChanged; onDestroy unregisters it.
        AppHelper.register(this);
    }

    @Override
    public void onResume() {
        // The network monitor resumes before the base class's onResume runs.
        if (networkMonitor != null) {
            networkMonitor.resume();
        }
        super.onResume();
        // Picks up a theme change made while the fragment was paused, then lets the adapter and
        // the dislike menu resume.
        refreshNightMode();
        if (adapter != null) {
            adapter.onResume();
        }
        if (dislikeManager != null) {
            dislikeManager.reset();
        }
    }

    /**
     * Does nothing before the fragment is ready, and calls applyTheme only when the mode actually
     * changed, so repeated resumes do not re-theme the views.
     */
    public void refreshNightMode() {
        if (!isReady()) {
            return;
        }
        Activity activity = getActivity();

        if (activity != null) {
            boolean isNightMode = appDataManager.isNightMode();
            if (nightMode != isNightMode) {
                nightMode = isNightMode;
                applyTheme(activity.getResources(), isNightMode);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown: the tip popup, the monitor and the listener registrations are stopped first,
        // so AppEnvironment stops calling into this fragment.
        if (tipPopup != null) {
            tipPopup.cancel();
        }
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        commentPoster = null;
        dislikeUndoHelper = null;
        if (appDataManager != null) {
            appDataManager.removeAppDataListener(this);
            appDataManager.removeDataListener(this);
        }
        if (dislikeManager != null) {
            dislikeManager.release();
        }
        // A null token removes every pending callback and message, so a queued hideNotifyRunnable
        // cannot run after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        if (feedHeader != null) {
            feedHeader.release();
        }
        AppHelper.unregister(this);
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The undo helper gets the first claim on a result. The base class sees the result only
        // when the fragment is ready and the helper did not handle that request code.
        if (isReady() && !dislikeUndoHelper.handleActivityResult(requestCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every color and drawable is resolved through getThemedResId with the mode flag. Only
     * notifyDivider is null-checked; the other views must have been found in onCreateView and
     * addFooter.
     */
    protected void applyTheme(Resources resources, boolean isNightMode) {
        if (notifyDivider != null) {
            ViewUtils.setBackgroundColor(notifyDivider, resources, AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_notify_view_divider"), isNightMode));
        }
        ViewUtils.setBackgroundColor(notifyView, resources, AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_notify_view_bg"), isNightMode));
        notifyTextView.setTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_notify_text_color"), isNightMode)));
        notifyCloseView.setBackgroundResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_refresh_close"), isNightMode));
        footerTextView.setTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_list_foot_loading"), isNightMode)));
        pullToRefreshListView.getLoadingLayoutProxy().setTextColor(resources.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi3"), isNightMode)));
        pullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(resources.getDrawable(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_default_ptr_flip"), isNightMode)));
        pullToRefreshListView.getLoadingLayoutProxy().setProgressDrawable(resources.getDrawable(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_ptr_progress"), isNightMode)));
        pullToRefreshListView.getLoadingLayoutProxy().setTheme(isNightMode);
    }

    /**
     * Opens the detail of an embedded ad cell; a null ad is ignored.
     */
    protected void openArticle(Context context, EmbeddedAd article) {
        if (article != null) {
            ArticleTips.openDetail(context, article.openUrl, article.webUrl, article.title,
                    article.source, true, true, null, null, article.extra);
        }
    }

    protected String getCategoryName() {
        return null;
    }

    /** The label of the go_detail event of a click in this list. */
    protected String getClickSource() {
        return getCategoryName();
    }

    @Override
    public void onItemClick(int position, View v) {
        handleItemClick(position, v, false);
    }

    /**
     * reportAdClick runs first, so an ad click is logged even when the open below returns early.
     * The adapter must be bound, because the item is looked up by its position.
     */
    protected void handleItemClick(int position, View v, boolean btnClick) {
        reportAdClick(position, btnClick);
        Object item = adapter.getItemForPosition(position);
        if (item instanceof CacheItem) {
            CacheItem cacheItem = (CacheItem) item;
            cacheItem.markViewed();
            // Cell type 1 carries an embeddedAd: its track urls are sent, and then it opens as a
            // detail page.
            if (cacheItem.mCellType == 1) {
                EmbeddedAd article = cacheItem.embeddedAd;
                if (article != null) {
                    AppUtil.sendTrackUrls(article.trackUrls, context, true);
                }
                openArticle(context, article);
            } else if (cacheItem.mCellType == 16) {
                WebCard webCard = cacheItem.webCard;
                if (webCard != null) {
                    if (webCard.callType == 1) {
                        EventLogger.onEvent(context, "feed_call", "detail_show", webCard.id, webCard.callType);
                    }
                    EventLogger.onEvent(context, "embeded_ad", "click", webCard.id, 1);
                    openWebCard(context, webCard);
                }
            } else {
                // A type-0 cell with subType 3 logs its web card events when the card is valid,
                // and then still opens as an article below.
                if (cacheItem.mCellType == 0 && cacheItem.subType == 3) {
                    WebCard webCard = cacheItem.webCard;
                    if (webCard != null && webCard.isValid()) {
                        EventLogger.onEvent(context, "embeded_ad", "click", webCard.id, 1);
                        if (cacheItem.webCard.callType == 1) {
                            EventLogger.onEvent(context, "feed_call", "detail_show", webCard.id, webCard.callType);
                        }
                    }
                }

                if (!cacheItem.hasArticle()) {
                    return;
                }
                ArticleItem adInfo = cacheItem.mArticle;
                if (adInfo == null) {
                    return;
                }

                // Track urls are sent only for cells with a positive ad id.
                if (cacheItem.mAdId > 0) {
                    AppUtil.sendTrackUrls(cacheItem.adTrackUrls, context, true);
                }

                // An article with mNatantLevel 4 opens its mUrl in BrowserActivity and returns. If
                // anything in this block throws, the exception is logged and the open_url path
                // below is tried instead.
                if (adInfo.mNatantLevel == 4) {
                    try {
                        JSONObject trackExtra = new JSONObject();
                        try {
                            trackExtra.put("item_id", adInfo.mItemId);
                            trackExtra.put("aggr_type", adInfo.aggrType);
                        } catch (JSONException e) {
                        }
                        EventLogger.onEvent(getActivity(), "go_detail", getClickSource(), adInfo.groupId, cacheItem.mAdId, trackExtra);
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra("use_swipe", true);
                        intent.putExtra("use_anim", true);
                        intent.putExtra("show_toolbar", true);
                        intent.putExtra("ad_id", cacheItem.mAdId);
                        intent.setData(Uri.parse(adInfo.mUrl));
                        if (!StringUtils.isEmpty(adInfo.mTitle)) {
                            intent.putExtra("title", adInfo.mTitle);
                        }
                        ActivityLauncher.startActivity(context, intent);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(ResourceHelper.getInstance().getResId("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getResId("anim", "jrtt_slide_out_left"));
                        }
                        return;
                    } catch (Exception e) {
                        Logger.w("ArticleListFragment", "open article for natant_level=4 exception: " + e);
                    }
                }

                // The open_url is turned into a local SDK url and launched. On failure it is
                // logged and control falls through to the subclass handler.
                if (!StringUtils.isEmpty(adInfo.mOpenUrl)) {
                    String openUrl = ActivityLauncher.toLocalSdkUrl(adInfo.mOpenUrl);
                    try {
                        getFeedUrl();
                        ActivityLauncher.startActivity(getActivity(), openUrl, null, null);
                        return;
                    } catch (Exception e) {
                        Logger.w("ArticleListFragment", "open article with open_url " + adInfo.mOpenUrl + " " + e);
                    }
                }
                // The subclass receives btnClick as true only for a button click on an article
                // whose getArticleType is 0.
                onItemClickWithView(position, cacheItem, v, btnClick && adInfo.getArticleType() == 0);
            }
        }
    }

    public String getFeedUrl() {
        return null;
    }

    /**
     * Opens only http urls, in BrowserActivity. context must be an Activity, because it is cast
     * for the transition animation.
     */
    public void openWebCard(Context context, WebCard webCard) {
        if (context == null || webCard == null) {
            return;
        }
        if (!AppUtil.isHttpUrl(webCard.url)) {
            return;
        }

        Intent intent = new Intent(context, BrowserActivity.class);
        Uri data = Uri.parse(webCard.url);
        intent.setData(data);
        if (!StringUtils.isEmpty(webCard.title)) {
            intent.putExtra("title", webCard.title);
        }
        intent.putExtra("use_swipe", true);
        ActivityLauncher.startActivity(context, intent);
        ((Activity) context).overridePendingTransition(ResourceHelper.getInstance().getResId("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getResId("anim", "jrtt_slide_out_left"));
    }

    /**
     * Reports a click only for cells with both a positive groupId and a positive ad id: it logs an
     * embeded_ad event, adding log_extra when the cell has one, and starts an AdEventTask.
     */
    private void reportAdClick(int position, boolean btnClick) {
        if (getActivity() == null) {
            return;
        }
        Object item = adapter.getItemForPosition(position);
        if (item instanceof CacheItem) {
            CacheItem cacheItem = (CacheItem) item;
            if (cacheItem.mArticle == null || !cacheItem.hasArticle()) {
                return;
            }
            if (cacheItem.mArticle.groupId > 0 && cacheItem.mAdId > 0) {
                JSONObject extra = null;
                try {
                    if (!StringUtils.isEmpty(cacheItem.logExtra)) {
                        extra = new JSONObject();
                        extra.put("log_extra", cacheItem.logExtra);
                    }
                } catch (Exception e) {
                    extra = null;
                }
                EventLogger.onEvent(context, "embeded_ad", "click", cacheItem.mAdId, 0, extra);
                new AdEventTask(context, cacheItem.mAdId, cacheItem.mArticle, null, "click").start();
            }
        }
    }


    /**
     * Decides whether the menu may open for this cell type. Type 0 needs an article with a
     * positive groupId, type 3 an essay with one, type 11 a group cell with a positive id, and the
     * ad-like types a positive ad id; other types are always allowed. For example, a type-0 cell
     * whose groupId is 0 is remembered as selectedItem, but no menu appears.
     */
    @Override
    public void onItemMenu(int position, View anchorView, int type) {
        if (adapter == null || dislikeManager == null) {
            return;
        }
        Object tag = adapter.getItemForPosition(position);
        CacheItem ci = null;
        if (tag instanceof CacheItem) {
            ci = (CacheItem) tag;
        }
        if (ci != null) {
            // selectedItem and selectedPosition are stored even when the menu is refused below;
            // toggleFavorite and toggleDislike act on selectedItem later.
            selectedItem = ci;
            selectedPosition = position;
            boolean enabled = true;

            switch (type) {
                case 0:
                    if (ci.mArticle == null || ci.mArticle.groupId <= 0) {
                        enabled = false;
                    }
                    break;
                case 1:
                case 9:
                case 10:
                case 16:
                case 30:
                    if (ci == null || ci.mAdId <= 0) {
                        enabled = false;
                    }
                    break;
                case 3:
                    if (ci.mEssay == null || ci.mEssay.groupId <= 0) {
                        enabled = false;
                    }
                    break;
                case 11:
                    if (ci.groupCell == null || ci.groupCell.id <= 0) {
                        enabled = false;
                    }
                    break;
                default:
                    break;
            }
            if (enabled) {
                this.anchorView = anchorView;
                // The flag is true when the cell has no filter words (null or empty). Such cells
                // get the plain DislikeMenu; cells with filter words get the DislikeManager menu
                // with the reason callbacks.
                boolean hasFilterWord = (ci.filterWords != null && ci.filterWords.size() != 0) ? false : true;

                if (hasFilterWord || dislikeManager == null) {
                    showDislikePopup(anchorView);
                } else {
                    dislikeManager.show(getActivity(), anchorView, ci, nightMode, dislikeCallback, dislikeFilterCallback);
                }
            }
        }
    }

    /**
     * 显示原来的不喜欢列表view.
     */
    private void showDislikePopup(View anchorView) {
        Activity activity = getActivity();
        if (activity == null || anchorView == null) {
            return;
        }
        DislikeMenu dislikeMenu = new DislikeMenu(activity);
        dislikeMenu.setOnConfirmListener(dislikeDialogListener);
        dislikePopupRef = new WeakReference<DislikeMenu>(dislikeMenu);

        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);
        int horizontalOffset = activity.getResources().
                getDimensionPixelSize(ResourceHelper.getInstance().getResId(
                        "dimen",
                        "jrtt_dislike_dialog_horizontal_distance_to_anchor"));
        int left = position[0] - dislikeMenu.getContentWidth()
                + anchorView.getPaddingLeft() - horizontalOffset;
        int top = position[1] - dislikeMenu.getContentHeight() / 2
                + anchorView.getPaddingTop()
                + (anchorView.getHeight() - anchorView.getPaddingTop() - anchorView
                .getPaddingBottom()) / 2;

        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        dislikeMenu.show(anchorView, Gravity.NO_GRAVITY, left, top);
    }

    @Override
    public void onItemAltClick(int position, View anchorView) {
        handleItemClick(position, anchorView, true);
    }

    @Override
    public boolean isDislikeSupported() {
        return true;
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips userRepin on the selected cell's article, or on its essay for type 3. It sends action
     * 4 when favoriting and action 5 when unfavoriting, keeps repinCount from going below 0, shows
     * a toast and redraws the list. selectedItem is left set.
     */
    protected void toggleFavorite() {
        if (selectedItem != null) {
            SpipeItem item = selectedItem.mArticle;
            if (selectedItem.mCellType == 3) {
                item = selectedItem.mEssay;
            }
            long adId = selectedItem.mAdId;
            item.userRepin = !item.userRepin;
            if (item.userRepin) {
                logEvent("favorite_menu", false);
            } else {
                logEvent("unfavorite_menu", false);
            }

            boolean isNightMode = appDataManager.isNightMode();
            int action = 0;

            if (item.userRepin) {
                item.repinCount++;
                action = 4;
                showTipPopup(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_doneicon_popup_textpage"), isNightMode), ResourceHelper.getInstance().getResId("string", "jrtt_toast_favor"));
            } else {
                item.repinCount--;
                if (item.repinCount < 0) {
                    item.repinCount = 0;
                }
                action = 5;
                showTipPopup(0, ResourceHelper.getInstance().getResId("string", "jrtt_toast_unfavor"));
            }
            appDataManager.setLastActiveTime(System.currentTimeMillis());

            List<PlatformItem> platformList = accountManager.getSelectedPlatforms();

            if (item.userRepin) {
                // A favorite is sent with the user's selected platforms only when favorites are
                // enabled and at least one platform is selected. Otherwise it is sent plainly and
                // also recorded in the undo helper.
                if (appDataManager.isFavoriteEnabled() && !platformList.isEmpty()) {
                    feedActionLogger.sendActionWithUsers(action, item, adId, platformList);
                } else {
                    feedActionLogger.sendAction(action, item, adId);
                    dislikeUndoHelper.record(item, adId);
                }
            } else {
                feedActionLogger.sendAction(action, item, adId);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选中“不喜欢”项。
     */
    protected void toggleDislike() {
        if (selectedItem != null) {
            SpipeItem item = null;
            boolean dislike = false;
            int type = selectedItem.mCellType;
            if (type == 0 || type == 3) {
                item = selectedItem.mArticle;
                if (type == 3) {
                    item = selectedItem.mEssay;
                }
                if (item == null) {
                    return;
                }
                item.userDislike = !item.userDislike;
                dislike = item.userDislike;
                // the server hears it through the item-action request (as undoLastDislike sends the undislike)
                feedActionLogger.sendAction(dislike ? 9 : 10, item, selectedItem.mAdId);
            } else if (type == 10 || type == 1 || type == 30 || type == 9 || type == 16) {
                selectedItem.disliked = !selectedItem.disliked;
                dislike = selectedItem.disliked;
                long adId = selectedItem.mAdId;

                logEvent("dislike_menu", false);
                new AdActionTask(context, adId, "dislike").start();
                if (type == 10) {
                    EventLogger.onEvent(context, "feed_download_ad", "dislike", adId, 0);
                } else if (type == 16 && selectedItem.webCard != null) {
                    EventLogger.onEvent(context, "feed_call", "dislike", adId, selectedItem.webCard.callType);
                }
            } else if (type == 11) {
                GroupCell cell = selectedItem.groupCell;
                if (cell == null) {
                    return;
                }
                String label = "feed_login_dislike";
                if (accountManager != null && accountManager.isLogin()) {
                    label = label + "_1";
                }
                EventLogger.onEvent(context, "login_register", label, cell.id, 0);
                logEvent("dislike_menu", false);
                selectedItem.disliked = !selectedItem.disliked;
                dislike = selectedItem.disliked;
            } else if (type == 17) {
                selectedItem.disliked = true;
                // A type-17 cell is also taken out of the shared FeedItemCache for its category.
                FeedItemCache.getInstance().removeItem(selectedItem.mCategory, selectedItem.mCellId);
                dislike = true;
            } else if (type == 25 || type == 27) {
                selectedItem.disliked = true;
                dislike = true;
            }
            // Runs while selectedItem is still set, because the report reads its filter words and
            // ids.
            reportDislikeEvent();
            boolean needNotify = true;
            if (dislike) {
                logDislikeReasons(selectedItem, item);
                showDislikeToast(selectedItem);
                // The item index is mapped to an adapter row, and the animation is used only when
                // that row is on screen.
                int adapterPosition = adapter.indexOfItem(selectedItem);
                if (adapterPosition >= 0) {
                    adapterPosition = adapter.itemToPosition(adapterPosition);
                }
                int lpos = listView.getFirstVisiblePosition();
                int rpos = listView.getLastVisiblePosition();
                boolean canAnimate = (adapterPosition >= 0 && adapterPosition >= lpos && adapterPosition <= rpos);
                if (canAnimate) {
                    int headerCount = listView.getHeaderViewsCount();
                    // List positions count the headers, so the child index is row minus first
                    // visible plus header count. For example, row 12 with first visible 10 and one
                    // header gives child 3.
                    int viewIndex = adapterPosition - lpos + headerCount;
                    if (viewIndex >= 0 && viewIndex < listView.getChildCount()) {
                        View convertView = listView.getChildAt(viewIndex);
                        final int finalHeight = convertView.getHeight();
                        // Shrinks the row from its height to 1 pixel over 200 ms. The item stays
                        // in items here, and needNotify is cleared so the adapter is not refreshed
                        // in the middle of the animation.
                        ValueAnimator anim = ValueAnimator.ofInt(finalHeight, 1).setDuration(200L);
                        anim.addUpdateListener(new UndislikeStartListener(convertView, undislikeAnimListener));
                        anim.addListener(new UndislikeEndListener(convertView));
                        anim.start();
                        adapter.putAnimator(convertView, anim);
                        needNotify = false;
                    } else {
                        canAnimate = false;
                    }
                }
                // An off-screen cell is removed at once, the list is refreshed and the
                // onItemRemoved hook is told.
                if (!canAnimate) {
                    items.remove(selectedItem);
                    refreshFeed();
                    onItemRemoved(selectedItem);
                    needNotify = false;
                }
            }
            if (needNotify && adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The database delete is queued whenever CacheItem.canDislike accepts the type,
            // whichever way the flag was toggled.
            ArticleDbCache cache = ArticleDbCache.getInstance(context);
            if (cache != null && CacheItem.canDislike(type)) {
                cache.queueCellDelete(type,
                        selectedItem.mCellId,
                        selectedItem.mCategory);
            }

            // Cleared so that a later menu callback cannot act on this cell again.
            selectedItem = null;
        }

    }

    /**
     * Logs the selected filter-word ids; it runs only when an article or essay was toggled and
     * filter words exist.
     */
    private void logDislikeReasons(CacheItem item, FakeItemKey article) {
        if (item == null || selectedItem.filterWords == null || article == null) {
            return;
        }
        JSONObject trackExtra = new JSONObject();
        try {
            trackExtra.put("itemId", article.mItemId);
            trackExtra.put("aggrType", article.aggrType);
            JSONArray words = new JSONArray();
            for (FilterWord w : selectedItem.filterWords) {
                if (w.selected) {
                    words.put(w.id);
                }
            }
            trackExtra.put("filter_words", words);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.onEvent(context, "dislike", "confirm_with_reason", article.groupId, 0, trackExtra);
    }

    protected void showDislikeToast(CacheItem cacheItem) {
        if (!isReady() || cacheItem == null) {
            return;
        }
        // Remembered so that cancelling this notice can put the cell back through undoLastDislike.
        pendingDislikeItem = cacheItem;
        int loginDislikeAction = ResourceHelper.getInstance().getResId("string", "jrtt_toast_dislike_success_anonymous");
        if (accountManager != null && accountManager.isLogin()) {
            loginDislikeAction = ResourceHelper.getInstance().getResId("string", "jrtt_toast_dislike_success");
        }
        // Notice type 2 dismisses itself after 5000 ms. Its cancel layout stays hidden because
        // isCanCopy is false, and the text depends on whether the user is logged in.
        showNotify(2, null, loginDislikeAction, true, 5000, false, ResourceHelper.getInstance().getResId("string", "jrtt_label_cancel_dislike"));
    }

    /**
     * Type 1 is a tips notice: its schema or open url is launched when possible, otherwise
     * tipsModel.tryShow is tried. tipsModel is cleared afterwards, so a tip opens at most once.
     */
    protected void onNotifyClick(int type) {
        if (!isReady()) {
            return;
        }
        Activity activity = getActivity();
        switch (type) {
            case 1:
                if (activity != null && tipsModel != null) {
                    boolean handled = AppUtil.canLaunchActivityWithArg(activity, tipsModel.schema, tipsModel.openUrl);
                    if (!handled) {
                        handled = tipsModel.tryShow(activity);
                    }

                    EventLogger.onEvent(activity, "notify", "tips_click", tipsModel.logLabel, 0, 0, null);
                }
                tipsModel = null;
                break;
            default:
                break;
        }
    }

    /**
     * Only a cancel on the dislike notice (type 2) has an effect: it undoes the last dislike.
     */
    protected void onNotifyCancel(int type) {
        if (!isReady()) {
            return;
        }
        switch (type) {
            case 2:
                undoLastDislike();
                break;
            default:
                break;
        }
    }

    /**
     * pendingDislikeItem is cleared first, so a second cancel does nothing. The insert position
     * counts the leading items whose mCateBehotTime is not older than the cell's own, so items are
     * expected newest first. For example, times [50,40,30] and a cell at 35 give position 2,
     * between 40 and 30.
     */
    private void undoLastDislike() {
        CacheItem item = pendingDislikeItem;
        pendingDislikeItem = null;

        if (item == null || items == null || adapter == null) {
            return;
        }

        int position = 0;
        if (item.mCellType == 0) {
            ArticleItem articleItem = item.mArticle;
            if (articleItem == null || !articleItem.userDislike) {
                return;
            }
            for (CacheItem e : items) {
                if (e.mCateBehotTime < item.mCateBehotTime) {
                    break;
                }
                // If the same object, or an article with the same groupId, is already in the list
                // before the insert point, nothing is restored and the flag stays set.
                if (e == item || (e.mArticle != null && articleItem != null && e.mArticle.groupId == item.mArticle.groupId)) {
                    return;
                }

                ++position;
            }

            if (position > items.size()) {
                return;
            }
            // The article is un-disliked locally and action 10 is sent, the same code
            // toggleDislike sends for an undo.
            articleItem.userDislike = false;
            feedActionLogger.sendAction(10, articleItem, item.mAdId);
        } else if (item.mCellType == 3) {
            Essay essay = item.mEssay;
            if (essay == null || !essay.userDislike) {
                return;
            }
            for (CacheItem e : items) {
                if (e.mCateBehotTime < item.mCateBehotTime) {
                    break;
                }
                if (e == item || (e.mEssay != null && essay != null && e.mEssay.groupId == item.mEssay.groupId)) {
                    return;
                }
                ++position;
            }

            if (position > items.size()) {
                return;
            }
            essay.userDislike = false;
            feedActionLogger.sendAction(10, essay, item.mAdId);
        } else {
            for (CacheItem e : items) {
                if (e.mCateBehotTime < item.mCateBehotTime) {
                    break;
                }
                if (e == item) {
                    return;
                }
                ++position;
            }

            if (position > items.size()) {
                return;
            }
            // Other cell types use their own disliked flag; no action is sent for them.
            item.disliked = false;
        }
        if (item.mCellType == 10) {
            EventLogger.onEvent(context, "feed_download_ad", "undislike", item.appAd.id, 0);
        } else if (item.mCellType == 16 && item.webCard != null) {
            EventLogger.onEvent(context, "feed_call", "undislike", item.webCard.id, item.webCard.callType);
        }
        // The cell goes back at the computed index, and refreshFeed hands the list to the adapter.
        items.add(position, item);
        refreshFeed();
    }

    /**
     * 子类可覆盖，决定是否过滤不喜欢的项
     *
     * @return true
     */
    protected boolean shouldFilterDisliked() {
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Both variants force a full setItems on the adapter; refreshFeed tracks no item and returns
     * -1.
     */
    protected final int refreshFeed() {
        return refreshFeedAt(-1, true);
    }

    protected final int refreshFeedFrom(int position) {
        return refreshFeedAt(position, true);
    }

    /**
     * Tags each row now on screen with Boolean.TRUE under the reuse-tag id before a non-forced
     * redraw.
     */
    public void markReuseTags() {
        if (listView != null) {
            final int n = listView.getChildCount();
            for (int i = 0; i < n; ++i) {
                listView.getChildAt(i).setTag(ResourceHelper.getInstance().getResId("id", "jrtt_item_reuse_tag"), Boolean.TRUE);
            }
        }
    }

    /**
     * Filters items in place and returns the new index of the item that was at position. For
     * example, with [A,B,C,D], position 2 (C) and B removed, it returns 1. If C itself is removed,
     * or position is out of range, the given position comes back unchanged. Any removal turns
     * force on, which calls onItemsChanged and then setItems; otherwise the adapter is only told
     * to redraw.
     */
    protected final int refreshFeedAt(int position, boolean force) {
        if (items == null) {
            return position;
        }

        if (!force) {
            markReuseTags();
        }
        CacheItem cacheItem = null;
        if (position >= 0 && position < items.size()) {
            cacheItem = items.get(position);
        }

        boolean removed     = false;
        boolean pendingKeyRemoved = false;
        boolean currentKeyRemoved = false;

        boolean filterDisliked = shouldFilterDisliked();
        Iterator<CacheItem> itr = items.iterator();
        CacheManager.Entry  entry = null;

        // The prefetch entry of this category is read only when prefetch is enabled; otherwise
        // entry stays null.
        if (isPrefetchEnabled()) {
            entry = appDataManager.getCacheManager().getCategoryEntry(getCategoryKey());
        }

        while (itr.hasNext()) {
            CacheItem item = itr.next();
            if (item == null) {
                continue;
            }

            boolean itemRemoved = false;

            if (item.mCellType == 0) {
                // Articles are dropped when hidden, or when disliked and the subclass filters
                // dislikes; a type-0 cell for which hasArticle is false is kept.
                if (item.hasArticle() && item.mArticle != null && (item.mArticle.hidden || (filterDisliked && item.mArticle.userDislike))) {
                    itr.remove();
                    itemRemoved = true;
                }
            } else if (item.mCellType == 3) {
                if (item.mEssay != null && filterDisliked && item.mEssay.userDislike) {
                    itr.remove();
                    itemRemoved = true;
                }
            } else if (item.mCellType == 10) {
                if (item.disliked) {
                    itr.remove();
                    itemRemoved = true;
                } else {
                    AppAd appAd = item.appAd;
                    // A type-10 cell is also dropped, even when not disliked, once
                    // appAd.isAvailable returns true for this context.
                    if (appAd != null && appAd.isAvailable(context)) {
                        itr.remove();
                        itemRemoved = true;
                    }
                }
            } else if (item.mCellType == 1 || item.mCellType == 9
                    || item.mCellType == 11 || item.mCellType == 16
                    || item.mCellType == 27 || item.mCellType == 30
                    || item.mCellType == 17) {
                if (item.disliked) {
                    itr.remove();
                    itemRemoved = true;
                }
            } else if (item.mCellType == 25) {
                if (item.disliked) {
                    itr.remove();
                    itemRemoved = true;
                } else if (item.hasLinkItem()) {
                    // A type-25 cell is also dropped once its link item is marked consumed, as
                    // onItemAdded does.
                    if (item.linkItem.consumed) {
                        itr.remove();
                        itemRemoved = true;
                    }
                }
            }
            // Every non-null cell gets refreshState, and a cell already removed above may also be
            // expired. An expired cell is handed to cacheRelatedItem.
            item.refreshState();
            if (item.expired) {
                itr.remove();
                itemRemoved = true;
                appDataManager.cacheRelatedItem(item);
            }


            removed = removed || itemRemoved;
            // The carry-over runs before this item's own check, so the key moves to the next
            // surviving cell and never to the removed one. That cell becomes the new current key
            // while firstKey is kept.
            if (!itemRemoved && currentKeyRemoved) {
                appDataManager.getCacheManager().saveEntry(getCategoryKey(), entry.firstKey, item.mCellId);
                currentKeyRemoved = false;
            }
            if (itemRemoved && entry != null && entry.currentKey.equals(item.mCellId)) {
                appDataManager.getCacheManager().clearEntry(getCategoryKey());
                currentKeyRemoved = true;
            }
            // Same carry-over for pendingKey: the next cell that survives after the removed one
            // takes over its id.
            if (!itemRemoved && pendingKeyRemoved) {
                pendingKey = item.mCellId;
                pendingKeyRemoved = false;
            }
            if (itemRemoved && !StringUtils.isEmpty(item.mCellId) && item.mCellId.equals(pendingKey)) {
                pendingKey = null;
                pendingKeyRemoved = true;
            }
        } // end while

        if (removed) {
            force = true;
            if (cacheItem != null) {
                int itemIndex = items.indexOf(cacheItem);
                if (itemIndex >= 0) {
                    position = itemIndex;
                }
            }
        }
        if (adapter != null) {
            if (force) {
                onItemsChanged(items);
                adapter.setItems(items);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Runs on every refresh, so the adapter re-reads its prefetch counts after each change to
        // the list.
        updatePrefetchCounts();
        return position;
    }

    protected void onItemsChanged(List<CacheItem> items) {

    }


    /**
     * 在列表上弹出提示
     */
    protected void showTipPopup(int iconId, int textId) {
        if (tipPopup == null) {
            Activity activity = getActivity();

            if (activity == null) {
                return;
            }
            tipPopup = new PopupToast(activity);
        }
        ListView listView = this.listView;
        if (listView != null) {
            tipPopup.showView(listView, iconId, textId);
        }
    }

    protected void hideNotifyNow() {
        hideNotify(0);
    }

    /**
     * Hides the notice through the header at once and cancels any pending timer, then reports the
     * type stored on the notice's tag.
     */
    protected void hideNotify(int deferMillis) {
        if (!isReady() || notifyView == null) {
            return;
        }
        uiHandler.removeCallbacks(hideNotifyRunnable);
        feedHeader.hideNotify(notifyView);
        onNotifyDismiss(getTagPosition());
    }

    /**
     * 提供以资源ID方式显示提示信息
     */
    protected void showMessageRes(int resId) {
        showMessageResOpt(resId, true);
    }

    /**
     * Plain messages use type 0 and a 2-second timer; showExit is passed on as the auto-dismiss
     * flag.
     */
    protected void showMessageResOpt(int resId, boolean showExit) {
        showNotify(0, null, resId, showExit, 2*1000L, false, 0);
    }

    protected void showMessageText(String hint) {
        showMessageTextOpt(hint, true);
    }

    protected void showMessageTextOpt(String hint, boolean showExit) {
        showNotify(0, hint, 0, showExit, 2*1000L, false, 0);
    }

    /**
     * 显示提示条；message为空时使用hintId
     */
    protected void showNotify(int type, String message, int hintId, boolean autoDismiss, long dismissTime, boolean isCanCopy, int confirm) {
        if (!isReady() || notifyView == null || (message == null && hintId <= 0)) {
            return;
        }
        notifyView.setTag(Integer.valueOf(type));
        uiHandler.removeCallbacks(hideNotifyRunnable);

        if (message != null) {
            notifyTextView.setText(message);
        } else {
            notifyTextView.setText(hintId);
        }

        // The cancel layout shows only when isCanCopy is true; onScrollStateChanged leaves the
        // notice up while that layout is visible.
        ViewUtils.setVisibility(cancelLayout, isCanCopy ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(notifyView, View.VISIBLE);
        feedHeader.showNotify(notifyTextView);
        if (autoDismiss) {
            uiHandler.postDelayed(hideNotifyRunnable, dismissTime);
        }

    }

    /**
     * 根据数据检查是否启动提示显示
     */
    protected void showTips(ArticleTips tips, boolean loadingMore) {
        showTips(tips, loadingMore, -1);
    }

    /**
     * Any current notice is hidden first. When loading more, or when count is 0 or less, the rest
     * text (read once from resources) shows for 4 s. Otherwise "%s" in the template is replaced by
     * count, for example "%s new" with 8 gives "8 new", and the text shows for durationSeconds
     * times 1000 ms. An empty message shows nothing.
     */
    protected void showTips(ArticleTips tips, boolean loadingMore, int count) {
        if (!isReady()) {
            return;
        }
        tipsModel = tips;
        if (notifyView != null) {
            notifyView.setVisibility(View.GONE);
            uiHandler.removeCallbacks(hideNotifyRunnable);
        }
        if (StringUtils.isEmpty(restText)) {
            restText = getString(ResourceHelper.getInstance().getResId("string", "jrtt_ss_have_a_rest"));
        }
        if (loadingMore || count <= 0) {
            showNotify(0, restText, 0, true, 4000L, false, 0);
        } else {
            Activity activity = getActivity();

            if (activity == null || tipsModel == null) {
                return;
            }
            String message = "";
            if (!StringUtils.isEmpty(tipsModel.messageTemplate)) {
                message = tipsModel.messageTemplate.replace("%s", String.valueOf(count));
            } else if (!StringUtils.isEmpty(tipsModel.message)) {
                message = tipsModel.message;
            }

            if (!StringUtils.isEmpty(message)) {
                // Type 1 routes a tap on this notice to the tips branch of onNotifyClick.
                showNotify(1, message, 0, true, tipsModel.durationSeconds * 1000L, false, 0);

                EventLogger.onEvent(activity, "notify", "tips_show", tipsModel.logLabel, 0, 0, null);
                AppUtil.sendTrackUrls(tipsModel.trackUrls, getActivity());
            }

        }
    }

    /**
     * 尝试隐藏已经显示的notify view
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll that leaves the idle state hides a visible notice at once, unless its cancel
        // layout is showing.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE && notifyView != null && cancelLayout != null && notifyView.getVisibility() == View.VISIBLE && cancelLayout.getVisibility() != View.VISIBLE) {
            hideNotifyRunnable.run();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Passes list scrolls to the header so it can react to them.
     */
    @Override
    public void onListScrollChanged(int l, int t, int oldl, int oldt) {
        if (feedHeader != null) {
            feedHeader.onViewScrolled(pullToRefreshListView, l, t, oldl, oldt);
        }
    }

    void onResumeRefresh() {
        if (!isReady()) {
            return;
        }
        refreshFeed();
    }

    /**
     * Looks through the type-0 articles in order for the first one with the restored item's
     * groupId. Its fields are updated when it is a different object, and the search stops there.
     * anyRemoved is set only by a hidden article met before that match, and it decides whether the
     * refresh is forced. Nothing is refreshed while the fragment is inactive.
     */
    @Override
    public void onItemDeleted(SpipeItem item) {
        if (item == null || !(item instanceof ArticleItem)) {
            return;
        }
        ArticleItem restoredItem = (ArticleItem) item;
        long groupId = restoredItem.groupId;
        if (groupId <= 0 || items == null || items.isEmpty()) {
            return;
        }
        boolean foundGroup = false, anyRemoved = false;
        for (int p = 0; p < items.size(); ++p) {
            CacheItem c = items.get(p);
            if (c == null) {
                continue;
            }
            if (c.mCellType == 0) {
                ArticleItem a = c.mArticle;
                if (a == null) {
                    continue;
                }
                if (a.groupId == groupId) {
                    if (a != restoredItem) {
                        a.updateFrom(restoredItem);
                    }
                    foundGroup = true;
                    break;
                }
                if (a.hidden) {
                    anyRemoved = true;
                }
            }
        }

        if (!foundGroup && !anyRemoved) {
            return;
        }
        if (!isActive()) {
            return;
        }
        refreshFeedAt(itemCache.position, anyRemoved);
    }

    /**
     * Every visible type-0 article with the same groupId is marked hidden; the forced refresh then
     * removes them from items.
     */
    @Override
    public void onItemLoaded(SpipeItem item) {
        if (item == null || item.groupId <= 0 || items == null || items.isEmpty()) {
            return;
        }
        boolean newRemoved = false;
        for (CacheItem c : items) {
            if (c == null) {
                continue;
            }
            if (c.mCellType == 0) {
                ArticleItem a = c.mArticle;
                if (a == null || a.hidden) {
                    continue;
                }
                if (a.groupId == item.groupId) {
                    a.hidden = true;
                    newRemoved = true;
                }
            }
        }

        if (adapter == null || !newRemoved || !isActive()) {
            return;
        }
        refreshFeedAt(itemCache.position, true);
    }

    /**
     * Removes every cell whose ad id equals deletedId, hands each one to cacheRelatedItem, and
     * refreshes only when something was removed and the fragment is active.
     */
    @Override
    public void onCacheSizeChanged(long deletedId) {
        if (deletedId <= 0 || items == null || items.isEmpty()) {
            return;
        }
        boolean removed = false;
        Iterator<CacheItem> itr = items.iterator();
        while (itr.hasNext()) {
            CacheItem ci = itr.next();
            if (ci == null) {
                continue;
            }
            if (ci.getAdId() > 0 && ci.getAdId() == deletedId) {
                itr.remove();
                appDataManager.cacheRelatedItem(ci);
                removed = true;
            }
        }

        if (adapter == null || !removed || !isActive()) {
            return;
        }
        refreshFeedAt(itemCache.position, true);
    }

    /**
     * 记录上次操作的时间，force为false时清零
     */
    protected void setLastActionTime(final boolean force) {
        // Passing false clears the time to 0, not to the current time.
        lastTouchTime = force ? System.currentTimeMillis() : 0L;

    }

    /**
     * Scrolls only when the item's row is off screen; a row past the end of the list is skipped.
     * The row is placed sectionHeight below the top, with the header count added to the adapter
     * row.
     */
    protected void scrollToFeedItem(int position) {
        if (adapter == null || position < 0 || position >= items.size()) {
            return;
        }
        int viewPosition = adapter.itemToPosition(position);
        if (viewPosition >= 0) {
            int headerCount = listView.getHeaderViewsCount();
            viewPosition += headerCount;
            int left = listView.getFirstVisiblePosition();
            int right = listView.getLastVisiblePosition();

            if (viewPosition < left || (viewPosition > right && viewPosition < listView.getCount())) {
                listView.setSelectionFromTop(viewPosition, sectionHeight);
            }
        }

    }

    /**
     * Sends a dislike action event for types that CacheItem.canReport accepts. The extra JSON
     * holds the cell's extra and its selected filter-word ids, plus ad_id and clicked=false for
     * action type 3. A JSON failure is logged, and whatever was built is still sent.
     */
    private void reportDislikeEvent() {
        if (selectedItem == null || !CacheItem.canReport(selectedItem.mCellType)) {
            return;
        }

        long id = selectedItem.getItemKey();
        int aggrType = 0;
        long itemId = 0;
        if (selectedItem.hasArticle()) {
            itemId = selectedItem.mArticle.mItemId;
            aggrType = selectedItem.mArticle.aggrType;
        }

        int actionType = selectedItem.getActionType();
        long time = System.currentTimeMillis();
        org.json.JSONObject extra = new org.json.JSONObject();
        try {
            extra.put("extra", selectedItem.extra);

            org.json.JSONArray words = new org.json.JSONArray();
            for (FilterWord w : selectedItem.filterWords) {
                if (w.selected) {
                    words.put(w.id);
                }
            }
            extra.put("filter_words", words);

            if (actionType == 3) {
                extra.put("ad_id", selectedItem.getAdId());
                extra.put("clicked", false);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            Logger.e("ArticleListFragment", "exception in sendDislikeAction : " + e.toString());
        }

        String eventExtra = extra.toString();

        ActionEvent actionEvent = new ActionEvent(
                "dislike",
                new FakeItemKey(id, itemId, aggrType),
                actionType,
                time,
                eventExtra);
        adHelper.sendEvent(actionEvent, selectedItem.mArticle);
    }

    /**
     * Finds the first unconsumed, not-disliked link cell with this id, marks it consumed and
     * disliked, and makes it the selection. toggleDislike then runs on it, and for type 25 it
     * stays disliked.
     */
    @Override
    public void onItemAdded(long itemId) {
        if (!isReady() || itemId <= 0 || items == null || items.isEmpty()) {
            return;
        }
        selectedItem = null;
        boolean found = false;
        for (CacheItem c : items) {
            if (c == null || !c.hasLinkItem() || c.disliked) {
                continue;
            }
            LinkItem link = c.linkItem;
            if (link == null || link.consumed) {
                continue;
            }
            if (link.id == itemId) {
                link.consumed = true;
                c.disliked = true;
                selectedItem = c;
                found = true;
                break;
            }
        }

        if (adapter != null && found) {
            toggleDislike();
        }
    }

    /**
     * Sets expireTime to 0 on every matching link cell that is not consumed or disliked. The
     * refresh then runs refreshState on each cell before checking whether it expired.
     */
    @Override
    public void onItemRemoved(long itemId) {
        if (!isReady() || itemId <= 0 || items == null || items.isEmpty()) {
            return;
        }
        boolean removed = false;
        for (CacheItem c : items) {
            if (c == null) {
                continue;
            }
            if (!c.hasLinkItem() || c.disliked) {
                continue;
            }
            LinkItem link = c.linkItem;
            if (link == null || link.consumed) {
                continue;
            }
            if (link.id == itemId) {
                link.expireTime = 0;
                removed = true;
            }
        }

        if (adapter != null && removed && isActive()) {
            refreshFeedAt(itemCache.position, true);
        }
    }

    public String getCategoryKey() {
        return null;
    }

    protected boolean isPrefetchEnabled() {
        // Prefetch needs both the fragment's flag and the environment's last-read-refresh setting.
        return prefetchEnabled && appDataManager.hasLastReadRefresh();
    }

    /** The adapter reads again how many articles to load ahead. */
    protected void updatePrefetchCounts() {
        if (adapter != null) {
            adapter.updatePrefetchCounts();
        }
    }

    @Override
    public void onNightModeChanged(boolean nightMode) {
        refreshNightMode();
    }

    // The list's paging state and the hooks of the category list (CategoryArticleFragment).

    /** A refresh from the top is under way (pulled, or the list was empty). */
    protected boolean isPullingToRefresh;
    /** The cell the user read last in this category, and when. */
    protected String lastReadKey;
    protected long lastReadTime;
    protected boolean activityCreated;

    /** Follows the fragment's lifecycle from now: its resume, pause, stop and destroy. */
    protected void bindAdapter(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    protected void showToast(int resId) {
        UIUtils.displayToast(context, resId);
    }

    /** Whether the list marks where the user stopped reading ("last_read_refresh" setting). */
    protected boolean isLastReadEnabled() {
        return appDataManager != null && appDataManager.hasLastReadRefresh();
    }

    /** Hands the changed items to the adapter. */
    protected void notifyListChanged() {
        refreshFeed();
        updateLocalCityTip();
    }

    /** Called after the items were handed to the adapter. */
    protected void updateLocalCityTip() {
    }

    /** The footer offers more below the list when there is more to load. */
    protected void updateFooter(boolean hasMore) {
        // An empty list hides the footer even when more can be loaded.
        if (hasMore && !items.isEmpty()) {
            footerHolder.showContentWithMore();
        } else {
            footerHolder.hide();
        }
    }

    /** The row of the list that shows the item at position, or -1; refresh hands the items over first. */
    protected int computeSelection(int position, boolean refresh) {
        if (refresh) {
            refreshFeed();
        }
        if (adapter == null || position < 0) {
            return -1;
        }
        int row = adapter.itemToPosition(position);
        return row < 0 ? -1 : row + listView.getHeaderViewsCount();
    }

    protected int restoreListPosition(int position) {
        return computeSelection(position, true);
    }

    /** Scrolls the list to a row; -1 leaves it where it is. */
    protected void applySelection(int row) {
        // -1 or a missing list leaves the scroll position as it is.
        if (row >= 0 && listView != null) {
            listView.setSelection(row);
        }
    }

    /** Whether the list is the page the user sees. */
    public boolean canShowPage() {
        return true;
    }

    @Override
    public boolean isVisibleToUser() {
        return isActive() && canShowPage();
    }

    /** Called when the notice of this type was hidden. */
    protected void onNotifyDismiss(int type) {
    }

    /** Called when an item was taken out of the list. */
    protected void onItemRemoved(CacheItem item) {
    }

    /** Sets up the extra header of the pull-to-refresh view. */
    public void setupPullHeader() {
    }
}
