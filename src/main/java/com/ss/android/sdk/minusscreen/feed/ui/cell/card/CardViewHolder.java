/*
 * Builds and manages one card row in the feed list. The card's articles and cells become child
 * views inside a container, each taken from a shared ViewPool or inflated fresh, and then the
 * header, footer and click handlers are bound. bindViews must run before bindData, applyNightMode
 * or the click paths, since they use the views it finds. Taps on article titles end in
 * handleArticleItemClick, which logs events, opens the article by one of three routes and calls
 * markArticleRead to save the read time. One bound flag is shared by bindData, recycle, release,
 * isPlaying and setMuted.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.PopupToast;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.entity.filter.CategoryFilter;
import com.ss.android.sdk.minusscreen.common.model.card.FeedCardCell;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.ui.FeedActionListener;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.feed.FeedActionHandler;
import com.ss.android.sdk.minusscreen.feed.ui.ArticleListAdapter;
import com.ss.android.sdk.minusscreen.feed.ui.cell.ArticleCellHolder;
import com.ss.android.sdk.minusscreen.feed.ui.cell.BaseCellHolder;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * isPlaying and setMuted read and write the same bound flag that bindData sets and recycle clears;
 * release forwards to child holders that are themselves MediaPlayable.
 */
public class CardViewHolder extends com.ss.android.sdk.article.base.app.holder.BaseViewHolder implements ArticleListAdapter.MediaPlayable, ArticleListAdapter.Recyclable {

    private Resources resources;
    /**
     * applyNightMode returns early when the requested mode equals this value, so a first call with
     * false applies no themed resources.
     */
    private boolean nightMode = false;
    private LayoutInflater layoutInflater;

    /**
     * Set by bindData and read by the header, footer, night-mode and click code; it stays null
     * until the first successful bindData, which applyNightMode allows for.
     */
    public CacheItem card;
    Context context;

    public View rootView;
    public View topPadding;
    public TextView headerText;
    public TextView subTitleText;
    public RelativeLayout headerLayout;
    public ImageView popIcon;
    public LinearLayout cardContainer;
    public TextView footerText;
    public LinearLayout footerLayout;
    public ImageView footerArrow;
    public View bottomPadding;
    public View divider;

    public String category;
    private UiHandler cardCallback;
    private AppEnvironment feedManager;
    /**
     * Shared flag handed to every new ArticleCellHolder and CardCellHolder; while it is set,
     * release does nothing.
     */
    private AtomicBoolean detachedFlag;
    /**
     * True once bindData has finished; cleared by recycle, by a release that gets past its checks,
     * or by setMuted(false).
     */
    private boolean bound;
    AppEnvironment settingsObserver;

    /**
     * Created during field initialisation, before the constructor body runs, so it already exists
     * when the constructor registers it.
     */
    private final AppEnvironment.NightModeListener feedSettingsListener = new CardSettingsListener(this);

    private int topOffset;
    private int actionButtonHeight;
    private AvatarLoader articleDataLoader;
    ArticleOpener actionHandler;
    private int bottomPaddingHeight;
    private int remainingHeight;
    private DiggBuryHelper diggBuryHelper;
    private NetworkMonitor viewHolderCache;
    private ImageLoader photoLoader;
    private ImageLoader largePhotoLoader;
    private AvatarLoader avatarLoader;
    int memoryLevel;
    private ImageLoader twoSideLoader;
    private PopupToast bubbleShower;
    private AppEnvironment feedTracker;
    /**
     * Rebuilt on every bindData with card_id, card_position -1 and, when available, category_id;
     * set to null if building it throws.
     */
    JSONObject cellRefJson;
    private ViewGroup parentContainer;
    /**
     * Static, so one value is shared by every instance; it starts at -1.
     */
    public static int lastClickedPosition = -1;
    int position;
    /**
     * View type 1 holds article item views and type 0 holds card cell views; when the pool is null
     * every child view is inflated.
     */
    private ViewPool<ViewGroup> viewPool;

    /**
     * Registers the night-mode listener on the AppEnvironment singleton, which also backs
     * feedManager and settingsObserver.
     */
    public CardViewHolder(Context context, ViewGroup parentContainer, String category, ViewPool<ViewGroup> viewPool, UiHandler cardCallback, AtomicBoolean detachedFlag) {
        super();
        this.context = context;
        this.detachedFlag = detachedFlag;
        this.parentContainer = parentContainer;
        this.category = category;
        feedManager = AppEnvironment.getInstance();
        layoutInflater = LayoutInflater.from(this.context);
        resources = this.context.getResources();
        settingsObserver = AppEnvironment.getInstance();
        settingsObserver.addNightModeListener(feedSettingsListener);

        this.viewPool = viewPool;
        this.cardCallback = cardCallback;
    }

    /**
     * articleDataLoader goes to each new CardCellHolder and bubbleShower to each new
     * ArticleCellHolder, so this also has to be called before bindData.
     */
    public void setCellHelpers(AvatarLoader articleDataLoader, PopupToast bubbleShower) {
        this.articleDataLoader = articleDataLoader;
        this.bubbleShower = bubbleShower;
    }

    /**
     * Call this before the first bindData. New ArticleCellHolder instances get these loaders,
     * offsets and heights as they are at that moment.
     */
    public void setItemHelpers(NetworkMonitor viewHolderCache, ArticleOpener actionHandler, DiggBuryHelper diggBuryHelper, ImageLoader photoLoader, ImageLoader largePhotoLoader, ImageLoader twoSideLoader, AvatarLoader avatarLoader, int memoryLevel, AppEnvironment feedTracker, int topOffset, int actionButtonHeight, int bottomPadding, int remainingHeight) {
        this.viewHolderCache = viewHolderCache;
        this.actionHandler = actionHandler;
        this.diggBuryHelper = diggBuryHelper;
        this.photoLoader = photoLoader;
        this.largePhotoLoader = largePhotoLoader;
        this.twoSideLoader = twoSideLoader;
        this.avatarLoader = avatarLoader;
        this.memoryLevel = memoryLevel;
        this.feedTracker = feedTracker;
        this.topOffset = topOffset;
        this.actionButtonHeight = actionButtonHeight;
        bottomPaddingHeight = bottomPadding;
        this.remainingHeight = remainingHeight;
    }

    /**
     * The rootView field becomes the jrtt_root child found inside the given view, not the argument
     * itself; each id is looked up by name through ResourceHelper.
     */
    public void bindViews(View rootView) {
        this.rootView = rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_root"));
        topPadding = rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_top_padding"));
        headerText = (TextView) rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_header"));
        subTitleText = (TextView) rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_sub_title"));
        headerLayout = (RelativeLayout) rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_header_layout"));
        cardContainer = (LinearLayout) rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_container"));
        footerText = (TextView) rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_footer"));
        footerLayout = (LinearLayout) rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_footer_layout"));
        bottomPadding = rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_bottom_padding"));
        popIcon = (ImageView) rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_feed_card_pop_icon"));
        footerArrow = (ImageView) rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_footer_arrow"));
        divider = rootView.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_divider"));
    }

    /**
     * The header becomes clickable only when the card has a headerUrl, while the footer and pop
     * icon always get their listeners, even if the footer is hidden.
     */
    private void bindClickListeners() {
        if(!StringUtils.isEmpty(card.headerUrl)) {
            headerLayout.setOnClickListener(cardClickListener);
        } else {
            headerLayout.setClickable(false);
        }
        footerLayout.setOnClickListener(cardClickListener);
        popIcon.setOnClickListener(popClickListener);
    }

    /**
     * Returns without changing anything for a null card or a negative position; otherwise it
     * rebuilds the children and then binds the header, footer and listeners.
     */
    public void bindData(CacheItem card, int position, boolean isMainFragment, boolean isNatantMode, boolean isReturnFromWebView) {
        if(card == null || position < 0)
            return;
        // Read once per bind and applied to every cell holder in the second loop.
        boolean useSimpleCellItemFormat = feedManager.isSimpleCellItemFormat();
        this.card = card;
        this.position = position;
        try {
            // A moreUrl that has a host and a category query parameter adds that parameter as
            // category_id; a moreUrl without a host adds nothing.
            cellRefJson = new JSONObject();
            cellRefJson.put("card_id", this.card.getCardId());
            cellRefJson.put("card_position", -1);
            String uri = null;
            if(this.card != null && !StringUtils.isEmpty(this.card.moreUrl)) {
                uri = this.card.moreUrl;
            }

            if(context != null && !StringUtils.isEmpty(uri) && !StringUtils.isEmpty(getUriHost(uri))) {
                Uri uri1 = Uri.parse(uri);
                if(uri1 != null) {
                    String category = uri1.getQueryParameter("category");
                    if(!StringUtils.isEmpty(category)) {
                        cellRefJson.put("category_id", category);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception drops the whole object rather than keeping a partly filled one.
            cellRefJson = null;
            Logger.e("CardViewHolder", "exception in bindCellRef : " + e.toString());
        }

        // Old children are dropped here without being returned to the pool; recycle is the method
        // that returns them.
        cardContainer.removeAllViewsInLayout();
        // A null article list counts as zero articles, so the loop is skipped.
        int cardArticleCount = card.articles != null?card.articles.size():0;
        for(int index = 0; index < cardArticleCount; index++) {
            CacheItem cardArticle = card.articles.get(index);
            View articleItemView = getViewFromPool(1);
            BaseCellHolder recycledHolder = null;
            // A pooled type-1 view is kept only if its tag is null or a BaseCellHolder.
            // Otherwise a fresh jrtt_feed_item view is inflated and the pooled view is not used.
            if(articleItemView != null && (articleItemView.getTag() == null || articleItemView.getTag() instanceof BaseCellHolder)) {
                recycledHolder = (BaseCellHolder) articleItemView.getTag();
            } else {
                articleItemView = layoutInflater.inflate(ResourceHelper.getInstance().getResId("layout", "jrtt_feed_item"), parentContainer, false);
            }
            ArticleCellHolder viewHolder;
            // An existing ArticleCellHolder is reused as is, keeping its click listener and
            // tag. Any other holder type is replaced by a new one built from the helpers set
            // earlier.
            if(recycledHolder != null && recycledHolder instanceof ArticleCellHolder) {
                viewHolder = (ArticleCellHolder) recycledHolder;
            } else {
                viewHolder = new ArticleCellHolder(context, viewHolderCache, actionHandler, diggBuryHelper, photoLoader, largePhotoLoader, twoSideLoader, avatarLoader, memoryLevel, feedTracker, topOffset, actionButtonHeight, bottomPaddingHeight, remainingHeight, detachedFlag, bubbleShower, 1);
                // a fresh holder either attaches to the new view or takes over the pooled holder's views
                if(recycledHolder == null) {
                    viewHolder.initViews(articleItemView);
                } else {
                    viewHolder.reuseViews(recycledHolder);
                }

                viewHolder.setTitleClickListener(articleClickListener);
                articleItemView.setTag(viewHolder);
            }

            // Every article holder gets the card's adapter position, not its index within the
            // card; the index is saved as a view tag below.
            viewHolder.bind(cardArticle, position);
            // Articles inside a card never show their own top divider.
            UIUtils.setViewVisibility(viewHolder.topDivider, View.GONE);
            // handleArticleItemClick reads these two tags back from the view it is given to find
            // the article and its index.
            articleItemView.setTag(ResourceHelper.getInstance().getResId("id", "jrtt_card_article_position"), Integer.valueOf(index));
            articleItemView.setTag(ResourceHelper.getInstance().getResId("id", "jrtt_card_article_view_holder_data"), cardArticle);
            cardContainer.addView(articleItemView);
        }

        // Cells go into the container after all articles, so the last child is a cell whenever the
        // card has cells.
        int cardCellCount = card.cells != null?card.cells.size():0;
        for(int i = 0; i < cardCellCount; i++) {
            FeedCardCell cardCell = card.cells.get(i);
            ViewGroup cardCellView = getViewFromPool(0);
            BaseCardCellHolder recycledHolder = null;

            if(cardCellView == null) {
                cardCellView = (ViewGroup) layoutInflater.inflate(ResourceHelper.getInstance().getResId("layout", "jrtt_feed_card_cell_layout"), parentContainer, false);
            } else {
                recycledHolder = (BaseCardCellHolder) cardCellView.getTag();
            }

            CardCellHolder viewHolder;
            // A reused CardCellHolder only gets the new card id and index; in every other case a
            // new holder takes over the view, and initViews receives whatever older holder was on
            // it.
            if(recycledHolder instanceof CardCellHolder) {
                viewHolder = (CardCellHolder) recycledHolder;
                viewHolder.updateCardInfo(card.getCardId(), i);
            } else {
                viewHolder = new CardCellHolder(context, category, memoryLevel, photoLoader, articleDataLoader, card.getCardId(), i, detachedFlag);
                viewHolder.initViews(cardCellView, recycledHolder);
                cardCellView.setTag(viewHolder);
            }

            viewHolder.bindCell(i, cardCell);
            viewHolder.setSimpleFormat(useSimpleCellItemFormat);
            cardContainer.addView(cardCellView);
        }

        // Padding is hidden only when all three hold. For example, isMainFragment true,
        // isReturnFromWebView false and keepBottomPadding false give GONE; changing any one of
        // them gives VISIBLE.
        boolean hideBottomPadding = isMainFragment && !isReturnFromWebView && !card.keepBottomPadding;
        UIUtils.setViewVisibility(bottomPadding, hideBottomPadding?View.GONE: View.VISIBLE);

        // The footer is bound after the children are added, because bindFooter may hide the last
        // child's bottom divider.
        bindHeader(this.card);
        bindFooter(this.card);
        bindClickListeners();
        bound = true;
    }

    /**
     * With no pool both loops in bindData get null and inflate their views.
     */
    private ViewGroup getViewFromPool(int viewType) {
        return viewPool == null?null: viewPool.obtain(viewType);
    }

    /**
     * Returns the bottom divider of the child's holder, not its tag; card cell holders reach it
     * through cellViewHolder, and other or missing tags give null.
     */
    private View getTagOfView(View view) {
        if(view == null) {
            return null;
        }

        Object viewTag = view.getTag();
        if(viewTag instanceof BaseCardCellHolder) {
            return ((BaseCardCellHolder) viewTag).cellViewHolder.bottomDivider;
        } else if(viewTag instanceof BaseCellHolder) {
            return ((BaseCellHolder) viewTag).bottomDivider;
        } else {
            return null;
        }
    }

    /**
     * Re-themes the header, footer, paddings, divider and icons for the given mode, choosing the
     * header text background and subtitle colour by card style the same way bindHeader does.
     */
    public void applyNightMode(boolean nightMode) {
        if(this.nightMode == nightMode)
            return;
        this.nightMode = nightMode;

        Resources res = context.getResources();

        UIUtils.setViewBackground(headerLayout, AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_newsbg_listpage"), nightMode));
        UIUtils.setViewBackground(footerLayout, AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_newsbg_listpage"), nightMode));
        footerText.setTextColor(res.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi1"), nightMode)));
        popIcon.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_popicon_listpage"), nightMode));
        UIUtils.setViewBackground(topPadding, AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_ssxinmian2"), nightMode));
        UIUtils.setViewBackground(bottomPadding, AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_ssxinmian2"), nightMode));
        UIUtils.setViewBackground(divider, AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_divider"), nightMode));
        footerArrow.setImageResource(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("drawable", "jrtt_arrow_theme_textpage"), nightMode));

        headerText.setTextColor(res.getColor(AppHelper.getThemedResId(ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi7"), nightMode)));
        // If no card is bound yet, the non-hot resources are used.
        boolean hotstyle = card != null && card.cardStyle == 1;
        UIUtils.setViewBackground(headerText, AppHelper.getThemedResId(hotstyle?ResourceHelper.getInstance().getResId("drawable", "jrtt_feed_card_title_bg"): ResourceHelper.getInstance().getResId("drawable", "jrtt_red_theme_textpage"), nightMode));
        subTitleText.setTextColor(res.getColor(AppHelper.getThemedResId(hotstyle?ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi1"): ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi3"), nightMode)));
    }

    /**
     * The footer is shown only when showFooter is set and both footerText and moreUrl are
     * non-empty.
     */
    private void bindFooter(CacheItem card) {
        if(card == null)
            return;
        if(!card.showFooter || StringUtils.isEmpty(card.footerText) || StringUtils.isEmpty(card.moreUrl)) {
            UIUtils.setViewVisibility(footerLayout, View.GONE);

            if(cardContainer != null) {
                // An empty container gives getChildAt(-1), which is null, and getTagOfView returns
                // null for it; recycle shows this divider again before pooling.
                View lastChild = cardContainer.getChildAt(cardContainer.getChildCount() - 1);
                View tag = getTagOfView(lastChild);
                UIUtils.setViewVisibility(tag, View.GONE);
            }

            return;
        }

        footerText.setText(card.footerText);
        UIUtils.setViewVisibility(footerLayout, View.VISIBLE);
    }

    /**
     * Card style 1 shows the divider, a 15sp subtitle and 8dp vertical padding; any other style
     * uses 12sp and no vertical padding. The header is hidden when both title and subtitle are
     * empty.
     */
    private void bindHeader(CacheItem card) {
        if(card == null)
            return;
        UIUtils.setText(headerText, card.title);
        subTitleText.setText(card.subTitle);

        boolean hotstyle = card.cardStyle == 1;
        UIUtils.setViewVisibility(divider, hotstyle?View.VISIBLE: View.GONE);
        // Uses the stored nightMode, so it matches the most recent applyNightMode call.
        subTitleText.setTextColor(resources.getColor(AppHelper.getThemedResId(hotstyle?ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi1"): ResourceHelper.getInstance().getResId("color", "jrtt_ssxinzi3"), nightMode)));
        subTitleText.setTextSize(hotstyle?15.0F:12.0F);

        int headerPadding = hotstyle?(int) UIUtils.dipToPx(context, 8.0F):0;
        headerLayout.setPadding(headerLayout.getPaddingLeft(), headerPadding, headerLayout.getPaddingRight(), headerPadding);

        UIUtils.setViewBackground(headerText, AppHelper.getThemedResId(hotstyle?ResourceHelper.getInstance().getResId("drawable", "jrtt_feed_card_title_bg"): ResourceHelper.getInstance().getResId("drawable", "jrtt_red_theme_textpage"), nightMode));

        boolean isHeaderEmpty = StringUtils.isEmpty(card.subTitle) && StringUtils.isEmpty(card.title);
        UIUtils.setViewVisibility(headerLayout, isHeaderEmpty?View.GONE: View.VISIBLE);
    }

    /**
     * Listeners are created once per holder, so every bind attaches the same instances.
     */
    private final View.OnClickListener cardClickListener = new CardClickListener(this);

    private final View.OnClickListener popClickListener = new PopIconClickListener(this);

    private final View.OnClickListener articleClickListener = new ArticleClickListener(this);

    /**
     * Acts only on views tagged with a CacheItem whose mCellType is 0 and whose mArticle is set.
     * It tries a direct open, then the open url, then the detail screen, and stops at the first
     * that does not throw.
     */
    void handleArticleItemClick(View view) {
        if(view == null || context == null)
            return;
        Object holder = view.getTag(ResourceHelper.getInstance().getResId("id", "jrtt_card_article_view_holder_data"));
        if(holder == null || !(holder instanceof CacheItem)) {
            return;
        }

        // If the position tag is missing, index stays 0 and events report article 1.
        int index = 0;
        try {
            index = ((Integer) view.getTag(ResourceHelper.getInstance().getResId("id", "jrtt_card_article_position"))).intValue();
        } catch (Exception e) {
            Logger.e("CardViewHolder", "exception in handleArticleItemClick : " + e.toString());
        }
        CacheItem article = (CacheItem) holder;
        if(article.mCellType != 0) {
        } else {
            ArticleItem articleItem = article.mArticle;
            if(articleItem == null) {
            } else {
                // The label is built before the empty-category default is applied below, so an
                // empty category gives an empty label.
                String clickType = buildClickEventName(category);
                JSONObject logPbJson = null;
                try {
                    logPbJson = new JSONObject();
                    logPbJson.put("card_id", card.getCardId());
                    // card_position is one-based: index 2 is logged as 3.
                    logPbJson.put("card_position", index + 1);
                } catch (Exception e) {
                    logPbJson = null;
                }
                // Ad articles (mAdId above zero) send their track urls before any opening route is
                // tried.
                if(article.mAdId > 0L) {
                    AppUtil.sendTrackUrls(article.adTrackUrls, context, true);
                }

                if(StringUtils.isEmpty(category)) {
                    // This assigns the holder's category field, so the default remains for later
                    // binds and clicks.
                    category = "__all__";
                }
                FeedActionListener launcher;
                // On success this route returns after the animation and the card and go_detail
                // events; any exception falls through to the open url route.
                if(articleItem.shouldOpenDirectly()) {
                    try {
                        launcher = AppEnvironment.getInstance().getFeedActionListener();
                        if(launcher != null) {
                            launcher.openDetail(context, null, articleItem, article.mAdId > 0L);
                        }

                        if(context instanceof Activity) {
                            ((Activity) context).overridePendingTransition(ResourceHelper.getInstance().getResId("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getResId("anim", "jrtt_slide_out_left"));
                        }
                        trackClick("click_article_" + (index + 1));
                        try {
                            if(logPbJson == null) {
                                logPbJson = new JSONObject();
                            }
                            logPbJson.put("item_id", articleItem.mItemId);
                            logPbJson.put("aggr_type", articleItem.aggrType);
                        } catch (JSONException e) {
                        }
                        EventLogger.onEvent(context, "go_detail", clickType, articleItem.groupId, article.mAdId, logPbJson);
                        return;
                    } catch (Exception e) {
                        Logger.w("ArticleListFragment", "open article for natant_level=4 exception: " + e);
                    }
                }

                // The click is logged before the start attempt; if starting throws, the detail
                // route below runs next.
                if(!StringUtils.isEmpty(articleItem.mOpenUrl)) {
                    String rawOpenUrl = ActivityLauncher.toLocalSdkUrl(articleItem.mOpenUrl);
                    try {
                        trackClick("click_article_" + (index + 1));
                        ActivityLauncher.startActivity(context, rawOpenUrl, null, null);
                        return;
                    } catch (Exception e) {
                        Logger.w("ArticleListFragment", "open article with open_url " + articleItem.mOpenUrl + " " + e);
                    }
                }

                if(articleItem.getArticleType() != 0) {
                }
                // Stores the card's article list and the clicked position with feedManager under
                // list type 1 and the category.
                CategoryFilter categoryFilter = new CategoryFilter();
                categoryFilter.position = ((Integer) view.getTag(ResourceHelper.getInstance().getResId("id", "jrtt_card_article_position"))).intValue();
                categoryFilter.list = card.articles;
                feedManager.putCategoryFilter(categoryFilter, 1, category);
                launcher = AppEnvironment.getInstance().getFeedActionListener();
                if(launcher != null) {
                    // go_detail is logged on this route only when the listener is a
                    // FeedActionHandler; detailJson is new, so both has() checks are false and
                    // both keys are always put.
                    if(launcher instanceof FeedActionHandler) {
                        long groupId = articleItem.mItemId;
                        int aggrType = articleItem.aggrType;
                        JSONObject detailJson = null;
                        try {
                            detailJson = new JSONObject();
                            if(!detailJson.has("item_id")) {
                                detailJson.put("item_id", groupId);
                            }

                            if(!detailJson.has("aggr_type")) {
                                detailJson.put("aggr_type", aggrType);
                            }
                        } catch (Exception e) {
                        }

                        EventLogger.onEvent(context, "go_detail", clickType, articleItem.groupId, article.mAdId, detailJson);
                    }

                    // list_type 1 matches the filter stored above; gd_ext_json carries card_id and
                    // the one-based card_position when logPbJson was built.
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("list_type", 1);
                    data.put("category", category);
                    data.put("view_comments", false);
                    data.put("is_jump_comment", false);
                    if(logPbJson != null) {
                        data.put("gd_ext_json", logPbJson.toString());
                    }
                    launcher.openDetail(context, data, articleItem, article.mAdId > 0L);
                }

                if(context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(ResourceHelper.getInstance().getResId("anim", "jrtt_slide_in_right"), ResourceHelper.getInstance().getResId("anim", "jrtt_slide_out_left"));
                }
                // The read mark and the card click event happen even when no launcher is
                // registered.
                markArticleRead(context, card, index);
                trackClick("click_article_" + (index + 1));
            }
        }
    }

    private String getUriHost(String url) {
        // Returns null for an empty url, which makes the host check in bindData fail.
        return StringUtils.isEmpty(url)?null: Uri.parse(url).getHost();
    }

    protected void trackClick(String clickType) {
        EventLogger.onEvent(context, "card", clickType);
    }

    /**
     * An empty category gives "", "__all__" gives "click_headline", and any other value is
     * prefixed, so "tech" gives "click_tech".
     */
    protected String buildClickEventName(String category) {
        String event_type_name = "";
        if(StringUtils.isEmpty(category)) {
            event_type_name = "";
        } else if("__all__".equals(category)) {
            event_type_name = "click_headline";
        } else if(!StringUtils.isEmpty(category)) {
            event_type_name = "click_" + category;
        }
        return event_type_name;
    }

    /**
     * Static so it can be called without a holder. It works only for a card with cell data and an
     * index inside its article list, saving the read time in memory, in the stored card JSON and,
     * when group_id is positive, as an article update.
     */
    public static void markArticleRead(Context context, CacheItem card, int index) {
        if(context != null && card != null && card.isCard() && !StringUtils.isEmpty(card.mCellData) && index >= 0 && index < card.articles.size()) {
            ArticleDbCache articleCache = ArticleDbCache.getInstance(context);
            if(articleCache == null) {
                return;
            }

            try {
                CacheItem article = card.articles.get(index);
                // Only the first read sets the time, so repeated clicks leave the stored JSON
                // unchanged.
                if(article.readTimestamp <= 0L) {
                    // Each System.currentTimeMillis call below is separate, so the three stored
                    // times can differ slightly.
                    article.readTimestamp = System.currentTimeMillis();
                    // persist the read time into the stored card json as well
                    JSONObject jsonObject = new JSONObject(card.mCellData);
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    JSONObject rawArticle = dataArray.optJSONObject(index);
                    rawArticle.put("read_time_stamp", System.currentTimeMillis());
                    dataArray.put(index, rawArticle);
                    jsonObject.put("data", dataArray);
                    card.mCellData = jsonObject.toString();
                    // The rewritten card is queued with the cache instead of being written here.
                    articleCache.queueCellUpdate(card);
                    long groupId = rawArticle.optLong("group_id");
                    long itemId = rawArticle.optLong("item_id");
                    int aggType = rawArticle.optInt("aggr_type");
                    if(groupId > 0L) {
                        ArticleItem cell = new ArticleItem(groupId, itemId, aggType);
                        cell.parseExtra(rawArticle);
                        cell.mReadTimestamp = System.currentTimeMillis();
                        articleCache.queueArticleOp(cell);
                    }
                }
            } catch (Exception e) {
                // Failures are printed and swallowed; by then the in-memory timestamp may already
                // be set.
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the children from last to first, makes the last child's bottom divider visible again,
     * returns each child holding a PooledViewHolder to the pool under its own view type, then
     * clears the container. It returns early with no pool, leaving bound unchanged.
     */
    @Override
    public void recycle() {
        if(viewPool == null || cardContainer == null)
            return;
        int articleItemCount = cardContainer.getChildCount();
        if(articleItemCount == 0) {
            return;
        }
        int index = articleItemCount - 1;
        for(; index >= 0; index--) {
            View cardContainerChild = cardContainer.getChildAt(index);
            if(index == articleItemCount - 1) {
                View typeNameView = getTagOfView(cardContainerChild);
                UIUtils.setViewVisibility(typeNameView, View.VISIBLE);
            }

            Object holder = cardContainerChild.getTag();
            // Children without a PooledViewHolder tag are not pooled and are simply removed below.
            if(cardContainerChild instanceof ViewGroup && holder instanceof PooledViewHolder) {
                PooledViewHolder recyclable = (PooledViewHolder) holder;
                int viewType = recyclable.getViewType();
                // onRecycle runs before the view goes back into the pool.
                recyclable.onRecycle();
                viewPool.putBack(viewType, (ViewGroup) cardContainerChild);
            }

        }

        cardContainer.removeAllViewsInLayout();
        bound = false;
    }

    @Override
    public boolean isPlaying() {
        return bound;
    }

    @Override
    public void setMuted(boolean muted) {
        bound = muted;
    }

    /**
     * Does nothing unless bound is set and the detached flag is clear, and it clears bound before
     * checking the container, so a second call does nothing.
     */
    @Override
    public void release() {
        if(!bound || detachedFlag.get())
            return;
        bound = false;
        if(cardContainer == null) {
            return;
        }
        int articleItemCount = cardContainer.getChildCount();
        if(articleItemCount == 0) {
            return;
        }
        for(int index = 0; index < articleItemCount; index++) {
            View cardContainerChild = cardContainer.getChildAt(index);
            Object viewHolder = cardContainerChild.getTag();
            // Only child holders that implement MediaPlayable are released; the others are left as
            // they are.
            if(viewHolder instanceof ArticleListAdapter.MediaPlayable) {
                ((ArticleListAdapter.MediaPlayable) viewHolder).release();
            }
        }
    }
}
