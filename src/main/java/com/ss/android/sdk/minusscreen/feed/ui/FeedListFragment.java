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

import com.d.a.ac;
import com.ss.android.common.ui.view.PinnedHeaderListView;
import com.ss.android.common.util.LifecycleHelper;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ss.android.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.BrowserActivity;
import com.ss.android.sdk.article.base.ad.AdClickEvent;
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
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.core.ui.BaseFragment;
import com.ss.android.sdk.minusscreen.common.control.CacheManager;
import com.ss.android.sdk.minusscreen.common.control.FeedController;
import com.ss.android.sdk.minusscreen.common.article.query.SubEntrance;
import com.ss.android.sdk.minusscreen.common.model.AdArticle;
import com.ss.android.sdk.minusscreen.common.model.AppAd;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.model.WebCard;
import com.ss.android.sdk.minusscreen.common.model.cell.CategoryFilter;
import com.ss.android.sdk.minusscreen.common.model.cell.FilterWord;
import com.ss.android.sdk.minusscreen.common.model.cell.GroupCell;
import com.ss.android.sdk.minusscreen.common.model.cell.LinkItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.FeedListener;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.feed.action.AdActionTask;
import com.ss.android.sdk.minusscreen.feed.action.FeedActionHandler;
import com.ss.android.sdk.minusscreen.feed.cache.FeedItemCache;
import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikeEvents;
import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikeManager;
import com.ss.android.sdk.minusscreen.feed.ui.dislike.DislikeMenu;
import com.ss.android.sdk.minusscreen.feed.view.FeedHeader;
import com.ss.android.sdk.minusscreen.feed.view.anim.UndislikeAnimListener;
import com.ss.android.sdk.minusscreen.feed.view.anim.UndislikeEndListener;
import com.ss.android.sdk.minusscreen.feed.view.anim.UndislikeStartListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表页，抽象类。
 */
public abstract class FeedListFragment extends BaseFragment implements OnScrollListener, UiHandler.Callback,
        PullToRefreshAdapterViewBase.OnViewScrollListener, OnItemActionListener, ArticleConfig.AppDataListener,
        AppEnvironment.DataListener, ArticleOpener {
    protected PullToRefreshListView pullToRefreshListView;
    protected ListView listView;
    protected AppEnvironment appDataManager;
    protected FooterHolder footerHolder;
    protected FeedAdapter adapter;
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
    protected long lastTouchTime = 0;
    protected TextView footerTextView;
    protected TextView footerMoreView;
    protected PopupToast tipPopup;

    protected View notifyView; // 提示条
    protected TextView notifyTextView;
    protected View notifyDivider;
    protected View notifyCloseView;

    protected WindowManager windowManager;

    /**
     * Key of the cell the list should return to; refreshFeedAt moves it when that cell is removed.
     */
    protected String pendingKey;
    protected boolean isLoading;
    protected LifecycleHelper lifecycleHelper;
    protected FeedActionHandler feedActionLogger;
    protected AdHelper adHelper;
    protected DislikeUndoHelper dislikeUndoHelper;
    protected WeakReference<PopupWindow> popupRef;
    protected WeakReference<DislikeMenu> dislikePopupRef;
    final protected List<CacheItem> items = new ArrayList<CacheItem>();
    final protected CategoryFilter itemCache = new CategoryFilter();
    final protected List<SubEntrance> extraItems = new ArrayList<SubEntrance>();
    boolean hasDataLoaded = false;
    protected CommentPoster commentPoster;
    /**
     * Bound to the main looper so posted hides run on the UI thread.
     */
    protected UiHandler uiHandler = new UiHandler(Looper.getMainLooper(), this);
    protected ArticleTips tipsModel;
    protected String restText;
    protected int sectionHeight = 0;
    protected boolean nightMode = false;
    protected boolean prefetchEnabled;
    protected long lastLoadTime;
    protected FeedController feedController;
    protected FeedListener listenerRef;
    View anchorView = null;
    /**
     * 标准不喜欢菜单
     */
    protected DislikeManager dislikeManager;
    protected Runnable hideNotifyRunnable = new HideNotifyRunnable(this);
    protected View.OnClickListener reloadClickListener = new ReloadClickListener(this);
    protected View.OnClickListener dislikeDialogListener = new DislikeDialogListener(this);
    protected View.OnClickListener dismissClickListener = new DismissClickListener(this);
    protected AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    DislikeEvents.Callback dislikeCallback = new DislikeCallbackImpl(this);
    protected DislikeEvents.FilterCallback dislikeFilterCallback = new DislikeFilterCallbackImpl(this);
    private UndislikeAnimListener undislikeAnimListener = new UndislikeAnimListenerImpl(this);

    /**
     * 提供需要复写
     */
    abstract protected int getLayoutId();

    /**
     * Returns the type set by the last showNotify, or 0 when no notice has been shown.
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

    protected abstract void showToast(String message);

    protected abstract void reloadFeed();

    protected void showMessageDefault(String msg) {
        showMessage(msg, true);
    }

    protected void showMessage(String msg, boolean force) {
        showToast(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        listView = (ListView) pullToRefreshListView.getRefreshableView();
        feedHeader = new FeedHeader(v.getContext());
        listView.addHeaderView(feedHeader.getView());
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnViewScrollListener(this);
        addFooter(inflater);
        if (listView instanceof PinnedHeaderListView) {
            PinnedHeaderListView pHeaderListView = (PinnedHeaderListView) listView;
            pHeaderListView.setDrawPinnedHeader(false);
        }
        return v;
    }

    /**
     * The footer starts hidden; FooterHolder shows it and reloads on retry.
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

    public class FooterHolder extends StatusView {
        public FooterHolder(View root) {
            super(root);
        }

        @Override
        protected void onRetry() {
            reloadFeed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * State is reset here because the fragment instance can be reused with a new activity. context
     * is the activity and is only valid after this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        lifecycleHelper = new LifecycleHelper(getActivity());
        accountManager = SpipeData.getInstance();
        // Listeners registered here are removed in onDestroy where shown.
        appDataManager.addAppDataListener(this);
        appDataManager.addDataListener(this);
        feedController = new FeedController(getActivity(), this, this, 0, true, false);
        feedController.setMode(1);
        if (context instanceof FeedListener) {
            listenerRef = (FeedListener) context;
        }
        dislikeManager = DislikeManager.getInstance();
        AppHelper.register(this);
    }

    /**
     * The lifecycle helper is resumed before super.onResume.
     */
    @Override
    public void onResume() {
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
        super.onResume();
        refreshNightMode();
        if (dislikeManager != null) {
            dislikeManager.reset();
        }
    }

    /**
     * The theme is reapplied only when the night mode setting differs from the last applied one.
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

    /**
     * Pending uiHandler work, including the notice auto-hide, is dropped so nothing runs after
     * destroy.
     */
    @Override
    public void onDestroy() {
        if (tipPopup != null) {
            tipPopup.cancel();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }
        commentPoster = null;
        dislikeUndoHelper = null;
        if (appDataManager != null) {
            appDataManager.removeDataListener(this);
        }
        if (dislikeManager != null) {
            dislikeManager.release();
        }
        uiHandler.removeCallbacksAndMessages(null);
        if (feedHeader != null) {
            feedHeader.release();
        }
        AppHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * The result reaches super only when the undo helper does not consume the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isReady() && !dislikeUndoHelper.handleActivityResult(requestCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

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

    protected void openArticle(Context context, ArticleDetail article) {
        if (article != null) {
            ArticleTips.openDetail(context, article.openUrl, article.webUrl, article.title,
                    article.source, true, true, null, null, article.extra);
        }
    }

    protected String getCategoryName() {
        return null;
    }

    @Override
    public void onItemClick(int position, View v) {
        handleItemClick(position, v, false);
    }

    /**
     * The ad click is reported before anything opens. Type 1 opens the article detail; type 16
     * opens the web card. Everything else goes through the ad article paths in order: natant level
     * 4 in the browser, then the open_url, then onItemClickWithView. A failure in one path falls
     * through to the next.
     */
    protected void handleItemClick(int position, View v, boolean btnClick) {
        reportAdClick(position, btnClick);
        Object item = adapter.getFeedItem(position);
        if (item instanceof CacheItem) {
            CacheItem cacheItem = (CacheItem) item;
            cacheItem.markViewed();
            if (cacheItem.type == 1) {
                ArticleDetail article = cacheItem.detail;
                if (article != null) {
                    AppUtil.sendTrackUrls(article.trackUrls, context, true);
                }
                openArticle(context, article);
            } else if (cacheItem.type == 16) {
                WebCard webCard = cacheItem.webCard;
                if (webCard != null) {
                    if (webCard.callType == 1) {
                        EventLogger.logEvent(context, "feed_call", "detail_show", webCard.id, webCard.callType);
                    }
                    EventLogger.logEvent(context, "embeded_ad", "click", webCard.id, 1);
                    openWebCard(context, webCard);
                }
            } else {
                if (cacheItem.type == 0 && cacheItem.subType == 3) {
                    WebCard webCard = cacheItem.webCard;
                    if (webCard != null && webCard.isValid()) {
                        EventLogger.logEvent(context, "embeded_ad", "click", webCard.id, 1);
                        if (cacheItem.webCard.callType == 1) {
                            EventLogger.logEvent(context, "feed_call", "detail_show", webCard.id, webCard.callType);
                        }
                    }
                }

                if (!cacheItem.hasArticle()) {
                    return;
                }
                AdArticle adInfo = cacheItem.adInfo;
                if (adInfo == null) {
                    return;
                }

                if (cacheItem.adId > 0) {
                    AppUtil.sendTrackUrls(cacheItem.trackUrls, context, true);
                }

                // Any exception while building or starting the browser intent is logged and the
                // open_url path is tried instead.
                if (adInfo.isNatantLevel4()) {
                    try {
                        JSONObject trackExtra = new JSONObject();
                        try {
                            trackExtra.put("item_id", adInfo.mItemId);
                            trackExtra.put("aggr_type", adInfo.aggrType);
                        } catch (JSONException e) {
                        }
                        EventLogger.logEvent(getActivity(), "go_detail", getCategoryName(), adInfo.groupId, cacheItem.adId, trackExtra);
                        Intent intent = new Intent(context, BrowserActivity.class);
                        intent.putExtra("use_swipe", true);
                        intent.putExtra("use_anim", true);
                        intent.putExtra("show_toolbar", true);
                        intent.putExtra("ad_id", cacheItem.adId);
                        intent.setData(Uri.parse(adInfo.url));
                        if (!StringUtils.isEmpty(adInfo.title)) {
                            intent.putExtra("title", adInfo.title);
                        }
                        ActivityLauncher.start(context, intent);
                        if (context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(ResourceHelper.getInstance().getResId("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getResId("anim", "jrtt_slide_out_left"));
                        }
                        return;
                    } catch (Exception e) {
                        Logger.w("ArticleListFragment", "open article for natant_level=4 exception: " + e);
                    }
                }

                if (!StringUtils.isEmpty(adInfo.openUrl)) {
                    String openUrl = ActivityLauncher.resolveUrl(adInfo.openUrl);
                    try {
                        getFeedUrl();
                        AppUtil.openUrl(getActivity(), openUrl);
                        return;
                    } catch (Exception e) {
                        Logger.w("ArticleListFragment", "open article with open_url " + adInfo.openUrl + " " + e);
                    }
                }
                // btnClick is passed on only for media type 0.
                onItemClickWithView(position, cacheItem, v, btnClick && adInfo.getMediaType() == 0);
            }
        }
    }

    public String getFeedUrl() {
        return null;
    }

    /**
     * Only http URLs, as judged by AppUtil.isHttpUrl, are opened. context must be an Activity, or
     * the transition cast throws ClassCastException.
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
        ActivityLauncher.start(context, intent);
        ((Activity) context).overridePendingTransition(ResourceHelper.getInstance().getResId("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getResId("anim", "jrtt_slide_out_left"));
    }

    /**
     * Only cells with an ad article and a positive groupId and adId are reported. log_extra is
     * attached only when non-empty; otherwise the extra is null.
     */
    private void reportAdClick(int position, boolean btnClick) {
        if (getActivity() == null) {
            return;
        }
        Object item = adapter.getFeedItem(position);
        if (item instanceof CacheItem) {
            CacheItem cacheItem = (CacheItem) item;
            if (cacheItem.adInfo == null || !cacheItem.hasArticle()) {
                return;
            }
            if (cacheItem.adInfo.groupId > 0 && cacheItem.adId > 0) {
                JSONObject extra = null;
                try {
                    if (!StringUtils.isEmpty(cacheItem.logExtra)) {
                        extra = new JSONObject();
                        extra.put("log_extra", cacheItem.logExtra);
                    }
                } catch (Exception e) {
                    extra = null;
                }
                EventLogger.logEvent(context, "embeded_ad", "click", cacheItem.adId, 0, extra);
                new AdClickEvent(context, cacheItem.adId, cacheItem.adInfo, null, "click").send();
            }
        }
    }


    /**
     * Remembers the pressed cell in selectedItem and selectedPosition for the later favorite or
     * dislike action. The menu only opens when the id that type depends on is positive. Type 0
     * needs the article groupId, the ad types need adId, type 3 the essay groupId, and type 11 the
     * group cell id. Other types always open.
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
            selectedItem = ci;
            selectedPosition = position;
            boolean enabled = true;

            switch (type) {
                case 0:
                    if (ci.adInfo == null || ci.adInfo.groupId <= 0) {
                        enabled = false;
                    }
                    break;
                case 1:
                case 9:
                case 10:
                case 16:
                case 30:
                    if (ci == null || ci.adId <= 0) {
                        enabled = false;
                    }
                    break;
                case 3:
                    if (ci.essay == null || ci.essay.groupId <= 0) {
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
                // With no filter words the plain popup is used; only cells that carry filter words
                // get the DislikeManager menu.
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
        // Only a weak reference is kept, so the fragment does not hold the menu alive after it
        // closes.
        dislikePopupRef = new WeakReference<DislikeMenu>(dislikeMenu);

        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);
        int horizontalOffset = activity.getResources().
                getDimensionPixelSize(ResourceHelper.getInstance().getResId(
                        "dimen",
                        "jrtt_dislike_dialog_horizontal_distance_to_anchor"));
        // The menu sits to the left of the anchor, separated by the dimen offset. Vertically it is
        // centred on the anchor's content area. Example: anchor at y 400, height 60, top and
        // bottom padding 10, menu height 100: top = 400 - 50 + 10 + 20 = 380.
        int left = position[0] - dislikeMenu.getMenuWidth()
                + anchorView.getPaddingLeft() - horizontalOffset;
        int top = position[1] - dislikeMenu.getMenuHeight() / 2
                + anchorView.getPaddingTop()
                + (anchorView.getHeight() - anchorView.getPaddingTop() - anchorView
                .getPaddingBottom()) / 2;

        // Clamped so the popup never starts off the top or left edge of the screen.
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
     * Toggles favorite on the selected cell's article, or on its essay for type 3. favorCount
     * never goes below 0 on unfavorite. The undo helper records the favorite only when it is not
     * shared to selected platforms.
     */
    protected void toggleFavorite() {
        if (selectedItem != null) {
            SpipeItem item = selectedItem.adInfo;
            if (selectedItem.type == 3) {
                item = selectedItem.essay;
            }
            long adId = selectedItem.adId;
            item.favorite = !item.favorite;
            if (item.favorite) {
                showMessage("favorite_menu", false);
            } else {
                showMessage("unfavorite_menu", false);
            }

            boolean isNightMode = appDataManager.isNightMode();
            int action = 0;

            if (item.favorite) {
                item.favorCount++;
                action = 4;
                showTipPopup(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_doneicon_popup_textpage"), isNightMode), ResourceHelper.getInstance().getResId("string", "jrtt_toast_favor"));
            } else {
                item.favorCount--;
                if (item.favorCount < 0) {
                    item.favorCount = 0;
                }
                action = 5;
                showTipPopup(0, ResourceHelper.getInstance().getResId("string", "jrtt_toast_unfavor"));
            }
            appDataManager.recordItemAction(System.currentTimeMillis());

            List<PlatformItem> platformList = accountManager.getSelectedPlatforms();

            if (item.favorite) {
                if (appDataManager.isFavorEnabled() && !platformList.isEmpty()) {
                    feedActionLogger.handleAdFeedback(action, item, adId, platformList);
                } else {
                    feedActionLogger.handleAdFeedback(action, item, adId);
                    dislikeUndoHelper.record(item, adId);
                }
            } else {
                feedActionLogger.handleAdFeedback(action, item, adId);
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
            int type = selectedItem.type;
            if (type == 0 || type == 3) {
                item = selectedItem.adInfo;
                if (type == 3) {
                    item = selectedItem.essay;
                }
                if (item == null) {
                    return;
                }
                item.dislike = !item.dislike;
                dislike = item.dislike;
            } else if (type == 10 || type == 1 || type == 30 || type == 9 || type == 16) {
                selectedItem.disliked = !selectedItem.disliked;
                dislike = selectedItem.disliked;
                long adId = selectedItem.adId;

                showMessage("dislike_menu", false);
                new AdActionTask(context, adId, "dislike").send();
                if (type == 10) {
                    EventLogger.logEvent(context, "feed_download_ad", "dislike", adId, 0);
                } else if (type == 16 && selectedItem.webCard != null) {
                    EventLogger.logEvent(context, "feed_call", "dislike", adId, selectedItem.webCard.callType);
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
                EventLogger.logEvent(context, "login_register", label, cell.id, 0);
                showMessage("dislike_menu", false);
                selectedItem.disliked = !selectedItem.disliked;
                dislike = selectedItem.disliked;
            } else if (type == 17) {
                selectedItem.disliked = true;
                FeedItemCache.getInstance().removeItem(selectedItem.cellCategory, selectedItem.cellKey);
                dislike = true;
            } else if (type == 25 || type == 27) {
                selectedItem.disliked = true;
                dislike = true;
            }
            // The dislike is reported before the undo toast so the filter words chosen in the menu
            // are still on selectedItem.
            reportDislikeEvent();
            boolean needNotify = true;
            if (dislike) {
                logDislikeReasons(selectedItem, item);
                showDislikeToast(selectedItem);
                int adapterPosition = adapter.indexOfItem(selectedItem);
                if (adapterPosition >= 0) {
                    adapterPosition = adapter.getViewPosition(adapterPosition);
                }
                int lpos = listView.getFirstVisiblePosition();
                int rpos = listView.getLastVisiblePosition();
                // The row is only animated when its list position lies between the first and last
                // visible positions. Otherwise the item is removed from items at once and the feed
                // refreshed.
                boolean canAnimate = (adapterPosition >= 0 && adapterPosition >= lpos && adapterPosition <= rpos);
                if (canAnimate) {
                    int headerCount = listView.getHeaderViewsCount();
                    // Child index within the ListView. Example: adapterPosition 7, first visible 5
                    // and one header give child 3. An index outside the children falls back to
                    // immediate removal.
                    int viewIndex = adapterPosition - lpos + headerCount;
                    if (viewIndex >= 0 && viewIndex < listView.getChildCount()) {
                        View convertView = listView.getChildAt(viewIndex);
                        final int finalHeight = convertView.getHeight();
                        ac anim = ac.t(finalHeight, 1).u(200L);
                        anim.b(new UndislikeStartListener(convertView, undislikeAnimListener));
                        anim.a(new UndislikeEndListener(convertView));
                        anim.start();
                        // When animating, the adapter is neither notified nor the item removed
                        // here, so the row keeps its place while its height animates.
                        adapter.putAnimator(convertView, anim);
                        needNotify = false;
                    } else {
                        canAnimate = false;
                    }
                }
                if (!canAnimate) {
                    items.remove(selectedItem);
                    refreshFeed();
                    needNotify = false;
                }
            }
            if (needNotify && adapter != null) {
                adapter.notifyDataSetChanged();
            }
            ArticleDbCache cache = ArticleDbCache.getInstance(context);
            // The cell delete is queued for every dislikeable type, even when this call toggled a
            // dislike off.
            if (cache != null && CacheItem.canDislike(type)) {
                cache.queueCellDelete(type,
                        selectedItem.cellKey,
                        selectedItem.cellCategory);
            }

            // selectedItem is cleared so a later menu action needs a fresh selection from
            // onItemMenu.
            selectedItem = null;
        }

    }

    /**
     * Logs only the filter words the user ticked, keyed by the article's groupId. It does nothing
     * without an article, so cell-only dislikes are not logged here.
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
        EventLogger.logEvent(context, "dislike", "confirm_with_reason", article.groupId, 0, trackExtra);
    }

    protected void showDislikeToast(CacheItem cacheItem) {
        if (!isReady() || cacheItem == null) {
            return;
        }
        // Stored so the cancel action on the notice can restore this item. The notice stays 5
        // seconds with type 2, which routes its action to undoLastDislike.
        pendingDislikeItem = cacheItem;
        int loginDislikeAction = ResourceHelper.getInstance().getResId("string", "jrtt_toast_dislike_success_anonymous");
        if (accountManager != null && accountManager.isLogin()) {
            loginDislikeAction = ResourceHelper.getInstance().getResId("string", "jrtt_toast_dislike_success");
        }
        showNotify(2, null, loginDislikeAction, true, 5000, false, ResourceHelper.getInstance().getResId("string", "jrtt_label_cancel_dislike"));
    }

    protected void onTipClicked(int type) {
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

                    EventLogger.logEvent(activity, "notify", "tips_click", tipsModel.logLabel, 0);
                }
                tipsModel = null;
                break;
            default:
                break;
        }
    }

    protected void onSnackbarAction(int type) {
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
     * Reinserts the item from the last dislike toast. pendingDislikeItem is cleared first, so a
     * second tap does nothing. items is assumed newest first: the item goes in before the first
     * entry with an older time. Example: times [9, 8, 5, 3] and an item time of 6 give position 2.
     * The undo is abandoned if the same instance, or for articles and essays the same groupId, is
     * already in the list before that point.
     */
    private void undoLastDislike() {
        CacheItem item = pendingDislikeItem;
        pendingDislikeItem = null;

        if (item == null || items == null || adapter == null) {
            return;
        }

        int position = 0;
        // Articles and essays are only restored while their dislike flag is still set. Clearing it
        // is reported as feedback action 10 with the cell's adId.
        if (item.type == 0) {
            AdArticle articleItem = item.adInfo;
            if (articleItem == null || !articleItem.dislike) {
                return;
            }
            for (CacheItem e : items) {
                if (e.time < item.time) {
                    break;
                }
                if (e == item || (e.adInfo != null && articleItem != null && e.adInfo.groupId == item.adInfo.groupId)) {
                    return;
                }

                ++position;
            }

            if (position > items.size()) {
                return;
            }
            articleItem.dislike = false;
            feedActionLogger.handleAdFeedback(10, articleItem, item.adId);
        } else if (item.type == 3) {
            Essay essay = item.essay;
            if (essay == null || !essay.dislike) {
                return;
            }
            for (CacheItem e : items) {
                if (e.time < item.time) {
                    break;
                }
                if (e == item || (e.essay != null && essay != null && e.essay.groupId == item.essay.groupId)) {
                    return;
                }
                ++position;
            }

            if (position > items.size()) {
                return;
            }
            essay.dislike = false;
            feedActionLogger.handleAdFeedback(10, essay, item.adId);
        } else {
            for (CacheItem e : items) {
                if (e.time < item.time) {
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
            item.disliked = false;
        }
        if (item.type == 10) {
            EventLogger.logEvent(context, "feed_download_ad", "undislike", item.appAd.id, 0);
        } else if (item.type == 16 && item.webCard != null) {
            EventLogger.logEvent(context, "feed_call", "undislike", item.webCard.id, item.webCard.callType);
        }
        // The insert happens before refreshFeed, so the item must no longer look disliked or
        // refreshFeedAt would drop it again.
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

    protected final int refreshFeed() {
        return refreshFeedAt(-1, true);
    }

    protected final int refreshFeedFrom(int position) {
        return refreshFeedAt(position, true);
    }

    public void markReuseTags() {
        if (listView != null) {
            final int n = listView.getChildCount();
            for (int i = 0; i < n; ++i) {
                listView.getChildAt(i).setTag(ResourceHelper.getInstance().getResId("id", "jrtt_item_reuse_tag"), Boolean.TRUE);
            }
        }
    }

    /**
     * Drops hidden, disliked (when filtering), consumed, installed and expired items from items,
     * then hands the list to the adapter. It returns the new index of the item that sat at
     * position before filtering. Example: position 5 with two earlier items removed returns 3. The
     * position comes back unchanged when it was out of range, nothing was removed, or that item
     * itself was removed.
     */
    protected final int refreshFeedAt(int position, boolean force) {
        if (items == null) {
            return position;
        }

        // Only a non-forced refresh tags the current children; a forced one rebuilds through
        // setItems.
        if (!force) {
            markReuseTags();
        }
        CacheItem cacheItem = null;
        // The item is captured before the loop because removals shift the indexes that follow.
        if (position >= 0 && position < items.size()) {
            cacheItem = items.get(position);
        }

        boolean removed     = false;
        boolean pendingKeyRemoved = false;
        boolean currentKeyRemoved = false;

        boolean filterDisliked = shouldFilterDisliked();
        Iterator<CacheItem> itr = items.iterator();
        CacheManager.Entry  entry = null;

        // entry stays null unless prefetch is enabled, so the cursor-key bookkeeping below only
        // runs for prefetching categories.
        if (isPrefetchEnabled()) {
            entry = appDataManager.getCacheManager().getCategoryEntry(getCategoryKey());
        }

        while (itr.hasNext()) {
            CacheItem item = itr.next();
            if (item == null) {
                continue;
            }

            boolean itemRemoved = false;

            if (item.type == 0) {
                if (item.hasArticle() && item.adInfo != null && (item.adInfo.hidden || (filterDisliked && item.adInfo.dislike))) {
                    itr.remove();
                    itemRemoved = true;
                }
            } else if (item.type == 3) {
                if (item.essay != null && filterDisliked && item.essay.dislike) {
                    itr.remove();
                    itemRemoved = true;
                }
            } else if (item.type == 10) {
                if (item.disliked) {
                    itr.remove();
                    itemRemoved = true;
                } else {
                    AppAd appAd = item.appAd;
                    if (appAd != null && appAd.isAvailable(context)) {
                        itr.remove();
                        itemRemoved = true;
                    }
                }
            } else if (item.type == 1 || item.type == 9
                    || item.type == 11 || item.type == 16
                    || item.type == 27 || item.type == 30
                    || item.type == 17) {
                if (item.disliked) {
                    itr.remove();
                    itemRemoved = true;
                }
            } else if (item.type == 25) {
                if (item.disliked) {
                    itr.remove();
                    itemRemoved = true;
                } else if (item.hasLinkItem()) {
                    if (item.linkItem.consumed) {
                        itr.remove();
                        itemRemoved = true;
                    }
                }
            }
            item.refreshState();
            // Expired items are not only dropped but handed to cacheRelatedItem.
            if (item.expired) {
                itr.remove();
                itemRemoved = true;
                appDataManager.cacheRelatedItem(item);
            }


            removed = removed || itemRemoved;
            // When the item holding the prefetch cursor's current key was removed, the next item
            // that survives becomes the new current key. It is saved with the old first key. entry
            // cannot be null here, because currentKeyRemoved is only set when entry is non-null.
            // If no later item survives, the entry simply stays cleared.
            if (!itemRemoved && currentKeyRemoved) {
                appDataManager.getCacheManager().saveEntry(getCategoryKey(), entry.firstKey, item.cellKey);
                currentKeyRemoved = false;
            }
            if (itemRemoved && entry != null && entry.currentKey.equals(item.cellKey)) {
                appDataManager.getCacheManager().clearEntry(getCategoryKey());
                currentKeyRemoved = true;
            }
            // The pending key moves the same way: it passes to the next surviving item. If every
            // later item is removed, pendingKey stays null.
            if (!itemRemoved && pendingKeyRemoved) {
                pendingKey = item.cellKey;
                pendingKeyRemoved = false;
            }
            if (itemRemoved && !StringUtils.isEmpty(item.cellKey) && item.cellKey.equals(pendingKey)) {
                pendingKey = null;
                pendingKeyRemoved = true;
            }
        } // end while

        // Any removal forces a full setItems, since a plain notify would not give the adapter the
        // new list. The returned position is remapped to where the captured item now sits.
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

    protected void hideNotify(int deferMillis) {
        if (!isReady() || notifyView == null) {
            return;
        }
        uiHandler.removeCallbacks(hideNotifyRunnable);
        feedHeader.hideNotify(notifyView);
    }

    /**
     * 提供以资源ID方式显示提示信息
     */
    protected void showMessageRes(int resId) {
        showMessageResOpt(resId, true);
    }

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
     * With loadingMore or count at or below 0, the cached rest text shows for 4 seconds. Otherwise
     * every %s in the template is replaced by count, for example "%s new" with 12 gives "12 new".
     * Without a template the fixed message is used. The duration comes from durationSeconds times
     * 1000, so 3 gives 3000 ms.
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
                showNotify(1, message, 0, true, tipsModel.durationSeconds * 1000L, false, 0);

                EventLogger.logEvent(activity, "notify", "tips_show", tipsModel.logLabel, 0);
                AppUtil.sendTrackUrls(tipsModel.trackUrls, getActivity());
            }

        }
    }

    /**
     * 尝试隐藏已经显示的notify view
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Starting a scroll hides a visible notice, except while the cancel layout is showing.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE && notifyView != null && cancelLayout != null && notifyView.getVisibility() == View.VISIBLE && cancelLayout.getVisibility() != View.VISIBLE) {
            hideNotifyRunnable.run();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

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
     * Copies restored state into the first type 0 cell with the same groupId, unless it is the
     * same object. anyRemoved only counts hidden cells met before that match. It also decides
     * whether the refresh is forced.
     */
    @Override
    public void onItemDeleted(SpipeItem item) {
        if (item == null || !(item instanceof AdArticle)) {
            return;
        }
        AdArticle restoredItem = (AdArticle) item;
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
            if (c.type == 0) {
                AdArticle a = c.adInfo;
                if (a == null) {
                    continue;
                }
                if (a.groupId == groupId) {
                    if (a != restoredItem) {
                        a.copyFrom(restoredItem);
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
     * Marks every visible type 0 cell with the loaded groupId as hidden. The forced refresh then
     * removes them.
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
            if (c.type == 0) {
                AdArticle a = c.adInfo;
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
     * Removes every cell whose ad id equals deletedId. 0 and negative ids are ignored so cells
     * without an ad are never matched.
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
        lastTouchTime = force ? System.currentTimeMillis() : 0L;

    }

    /**
     * Scrolls only when the target row is outside the visible range. The row is placed
     * sectionHeight pixels below the top. Positions past the adapter's count are ignored.
     */
    protected void scrollToFeedItem(int position) {
        if (adapter == null || position < 0 || position >= items.size()) {
            return;
        }
        int viewPosition = adapter.getViewPosition(position);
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
     * Sends the dislike action with the ticked filter word ids. For action type 3 the ad id is
     * attached with clicked set to false. A JSON failure is logged and the partly built extra is
     * still sent.
     */
    private void reportDislikeEvent() {
        if (selectedItem == null || !CacheItem.canReport(selectedItem.type)) {
            return;
        }

        long id = selectedItem.getItemKey();
        int aggrType = 0;
        long itemId = 0;
        if (selectedItem.hasArticle()) {
            itemId = selectedItem.adInfo.mItemId;
            aggrType = selectedItem.adInfo.aggrType;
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
        adHelper.sendEvent(actionEvent, selectedItem.getAdInfo());
    }

    /**
     * Finds the first unconsumed link cell with this id, marks it consumed and disliked, and runs
     * it through toggleDislike as if chosen from the menu. Any earlier menu selection is
     * overwritten.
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
     * Link cells are not removed here. Their expireTime is zeroed so the refresh drops them
     * through the expired check.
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

    /**
     * Needs both the fragment flag and the last-read refresh setting.
     */
    protected boolean isPrefetchEnabled() {
        return prefetchEnabled && appDataManager.hasLastReadRefresh();
    }

    protected abstract void updatePrefetchCounts();

    @Override
    public void onNightModeChanged(boolean nightMode) {
        refreshNightMode();
    }
}
