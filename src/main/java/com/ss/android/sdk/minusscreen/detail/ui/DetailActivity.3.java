package com.ss.android.sdk.minusscreen.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.sdk.core.ui.ActivityComponent;
import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.ActivityMonitor;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.ScreenUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.WebSettingsHelper;
import com.ss.android.common.util.WebViewLifecycle;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.ImageGalleryHost;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.LargeImageLoader;
import com.ss.android.sdk.article.base.app.PopupToast;
import com.ss.android.sdk.article.base.app.StatusView;
import com.ss.android.sdk.article.base.app.SwipeControlHost;
import com.ss.android.sdk.article.base.app.WebViewTracker;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.data.item.ItemRef;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.common.data.ArticleItem;
import com.ss.android.sdk.minusscreen.common.data.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.data.detail.ArticleInfo;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.article.CommentAdapter;
import com.ss.android.sdk.minusscreen.detail.presenter.ArticleJsBridge;
import com.ss.android.sdk.minusscreen.detail.presenter.DetailDialog;
import com.ss.android.sdk.minusscreen.detail.presenter.DetailModel;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;
import com.ss.android.sdk.minusscreen.detail.videostatistics.VideoPlayerCallback;
import com.ss.android.sdk.analytics.event.UserStats;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends SSActivity implements ActivityComponent, UiHandler.Callback, ImageGalleryHost, SwipeControlHost, CommentViewCallbacks, com.ss.android.sdk.article.base.app.comment.CommentAdapter.LoadMoreListener, CommentPoster.CommentPosterListener, ImageProvider.ImageLoadListener, EssayPresenter.Callback, CommentAdapter.CommentActionListener {

    class PageState {
        DetailModel detail;
        int position;
    }

    private class ActionHandler extends StatusView {

        public ActionHandler(View rootView) {
            super(rootView);
        }

        @Override
        protected void onRetry() {
            setLoadState(2);
        }
    }

    static class ScrollStats {

        private ScrollStats() {
        }

        public int screenCount;
        public String url;
        public float percentage;
        public int maxScrollHeight;
        /**
         * Only entries whose loadCount is still 0 are considered when the read percentage is
         * logged on finish.
         */
        public int loadCount = 0;

        @Override
        public String toString() {
            return "url = " + this.url + ", screencount = " + this.screenCount + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxScrollHeight;
        }
    }

    static final String TAG = "DetailActivity";

    static final int MSG_EXPIRE = 0x271b;
    static final int TIMEOUT_EXPIRE = 120000;

    public static String currentUrl;
    /**
     * Held weakly, so this static field does not by itself keep the article in memory.
     */
    public static WeakReference<ArticleItem> currentArticleRef;

    final long startTime;

    final Map<String, PageState> pageStates;
    PopupToast adHelper;

    private final UiHandler handler;
    private final Map<String, ScrollStats> pageStatsMap;
    View rootView;
    View toolbarSeparator;
    EssayPresenter commentBar;
    EditText commentInput;
    TextView writeCommentButton;

    View dividerView;
    View shadowView;
    ImageView reportButton;
    ImageView repostButton;
    TextView backLabel;
    View infoTitleBar;
    TextView infoTitle;
    View loadingView;
    ImageView loadProgressView;
    TextView emptyText;
    TextView backButton;
    TextView dropdownArrow;
    ImageView collectButton;
    TextView commentCountView;
    DetailDialog detailRequester;
    View footerView2;
    Resources resources;
    AppEnvironment appSettings;
    protected CancelChecker asyncHelper;

    protected String extraJson;
    protected boolean fromApn;
    protected Context appContext;
    boolean isNightMode;
    int displayMode;
    private boolean activityResultOk;
    private AvatarLoader adDisplayHelper;
    long adId;
    String adSourceTag;
    private ImageLoader adClipProgress;
    private ActivityMonitor actionHandler;
    boolean isActive;
    DetailModel detailModel;
    long startTime2;
    FakeItemKey dataLoader;
    long endTime;
    String networkType;
    private VideoPlayerCallback videoPlayerCallback;
    ArticleItem currentItem;
    ImageLoader adProgressBar;
    LargeImageLoader adHelper2;
    ImageLoader itemProgressBar;
    AsyncLoader<String, ArticleItem, ItemRef, Void, ArticleDetail> articleLoadTask;
    AsyncLoader<String, ArticleItem, ItemRef, Void, ArticleDetail> contentLoader;
    AsyncLoader<String, ArticleItem, String, Void, ArticleDetail> commentLoader;
    AsyncLoader<Long, CommentRequest, Void, Void, Boolean> commentLoadTask;
    AsyncLoader<String, ArticleItem, String, Void, ArticleInfo> loadFavoriteTask;
    CommentPageHolder viewHolder;

    long itemId;
    long groupId;
    int aggrType;
    int bgColor;

    ArticleJsBridge jsBridge;

    // Access-ordered map that drops its eldest entry once it grows past maxSize.
    static class LruMap<T> extends LinkedHashMap<Long, T> {
        final int maxSize;

        /**
         * size is the entry limit, and initialLoad is the initial capacity of the backing map. The
         * true flag orders entries by access, not insertion.
         */
        public LruMap(int size, int initialLoad) {
            super(initialLoad, 0.75f, true);
            this.maxSize = size;

            // The check runs after the map is built, so a non-positive size still throws before
            // the instance can be used.
            if (size <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> eldest) {
            // With maxSize 3, a fourth insert evicts the least recently accessed key.
            return size() > this.maxSize;
        }
    }

    private int computePageCount() {
        int res;
        int pageSize = getContentHeight();
        int webContentHeight = getWebContentHeight();

        // Pages rounded up, for example 2500 / 1000 gives 2 and the remainder makes it 3.
        res = webContentHeight / pageSize;
        if (webContentHeight % pageSize != 0) {
            res++;
        }
        return res;
    }


    @Override
    protected void onResume() {
        int updatedReadSize;

        if (this.actionHandler != null) {
            this.actionHandler.onResume();
        }

        CommentPageHolder holder = this.viewHolder;
        if (holder != null) {
            // Drops the delayed MSG_EXPIRE that onPause queues, so it cannot fire after the page
            // is visible again.
            this.handler.removeMessages(MSG_EXPIRE);
            holder.webView.getSettings().setBlockNetworkLoads(false);

            if (!isActive && holder.commentView != null) {
                holder.commentView.resume();
            }
        }

        super.onResume();

        this.networkType = appSettings.getHttpReferer();

        // isActive acts as a one-shot flag. The "enter" event and go-detail logging happen on the
        // first resume that sees it set, and are not repeated.
        if (isActive) {
            isActive = false;
            logDetailEvent("enter");
            if (fromApn) {
                JSONObject log_extra = new JSONObject();
                // A failed put is ignored, so the "apn" event is still logged with whatever extras
                // were added.
                try {
                    log_extra.put("item_id", itemId);
                    log_extra.put("aggr_type", aggrType);
                } catch (Exception e) {
                }
                UserStats.logEvent(this, "apn",
                        "notice", null, groupId, 0, log_extra);
            }

            resetPendingLog();

            long p = this.adId;

            FakeItemKey y = new FakeItemKey(this.groupId, this.itemId, this.aggrType);
            logGoDetail(y, p);
        }

        boolean currentNightMode = appSettings.isNightMode();

        // The theme is reapplied only when the night-mode setting changed since it was last
        // applied, for example while another screen was in front.
        if (currentNightMode != this.isNightMode) {
            this.isNightMode = currentNightMode;
            onThemeChanged();
        }

        updatedReadSize = appSettings.getFontSizePref();
        this.displayMode = updatedReadSize;

        if (this.contentLoader != null) {
            this.contentLoader.resume();
        }
        if (this.articleLoadTask != null) {
            this.articleLoadTask.resume();
        }
        if (this.commentLoader != null) {
            this.commentLoader.resume();
        }
        if (this.commentLoadTask != null) {
            this.commentLoadTask.resume();
        }
        if (this.loadFavoriteTask != null) {
            this.loadFavoriteTask.resume();
        }
        if (this.adHelper2 != null) {
            this.adHelper2.resume();
        }
        if (this.itemProgressBar != null) {
            this.itemProgressBar.resume();
        }
        if (this.adProgressBar != null) {
            this.adProgressBar.resume();
        }
        if (holder != null) {
            holder.commentAdapter.resume();
            WebViewLifecycle.resume(holder.webView);
        }
        if (this.adClipProgress != null) {
            this.adClipProgress.resume();
        }

        ArticleItem article = this.currentItem;
        long now = this.adId;

        // The stay timer starts only once an article is shown and the holder is ready. Otherwise
        // all three fields are zeroed so a later onPause or reportStayTime reports nothing.
        if (article != null && holder != null && holder.ready) {

            this.startTime2 = System.currentTimeMillis();
            this.dataLoader = new FakeItemKey(article.groupId, article.mItemId, article.aggrType);
            this.endTime = now;
        } else {
            this.startTime2 = 0L;
            this.dataLoader = null;
            this.endTime = 0L;
        }

        if (article != null) {
            applyDetailResult(article);
        }
        // Reset on every resume after applyDetailResult has seen the current item.
        this.activityResultOk = false;

        if (this.adDisplayHelper != null) {
            this.adDisplayHelper.resume();
        }
        if (this.jsBridge != null) {
            this.jsBridge.onResume();
        }
        // Reapplied on each resume so a changed keep-screen-on setting takes effect.
        ScreenUtils.setKeepScreenOn((Activity) this.appContext, this.appSettings.isKeepScreenOn());
    }

    @Override
    protected void onPause() {
        // A playing video is released before anything else, and the reference is dropped so it is
        // not reused after pause.
        if (this.videoPlayerCallback != null && this.videoPlayerCallback.isPlaying()) {
            this.videoPlayerCallback.release();
            this.videoPlayerCallback = null;
            closeVideoNotice();
        }

        updateReadPercent();

        CommentPageHolder holder = this.viewHolder;
        ArticleItem article = this.currentItem;

        // Stay time is reported only while the tracked key still belongs to the article on screen,
        // so time started for an earlier group is not charged to the current one.
        if (holder != null && article != null && holder.ready && this.dataLoader != null
                && article.groupId == this.dataLoader.groupId) {
            reportStayTime();
        }
        // Tracking state is always cleared on pause, so a second pause without a matching resume
        // reports nothing. onResume restarts the timer only when the page is ready.
        this.startTime2 = 0L;
        this.dataLoader = null;
        this.endTime = 0L;

        ScrollStats bestStats = null;
        // Read percentage is logged once, when the activity is finishing. Among stats with
        // loadCount 0, the last one the iteration visits wins.
        if (isFinishing() && article != null) {
            for (ScrollStats stats : this.pageStatsMap.values()) {
                if (stats.loadCount == 0) {
                    bestStats = stats;
                }

                if (Logger.isDebug()) {
                    Logger.v(TAG, "== " + stats.loadCount + " "
                            + stats.url + " "
                            + stats.percentage + " "
                            + stats.screenCount);
                }
            }
            // Only stats whose url is under the base url, or equals the article's own url, are
            // reported.
            if (bestStats != null && bestStats.url != null && (bestStats.url.startsWith(
                    getBaseUrl()) || bestStats.url.equals(article.url))) {
                try {
                    JSONObject log_extra = new JSONObject();
                    // Stored as a fraction and sent as a truncated whole percent. For example,
                    // 0.756f is sent as 75.
                    log_extra.put("pct", (int) (bestStats.percentage * 100.0f));
                    log_extra.put("page_count", bestStats.screenCount);
                    log_extra.put("item_id", article.mItemId);
                    log_extra.put("aggr_type", article.aggrType);
                    UserStats.logEvent(this, "article", "read_pct",
                            getClickTag(), article.groupId, this.adId, log_extra);
                } catch (JSONException e) {
                }
            }

            if (holder != null && article.isComplete()) {
                holder.statsTracker.sendReadStats(holder.webView, article, this.adId);
            }
        }

        if (holder != null) {
            holder.commentAdapter.pause();
            WebViewLifecycle.pause(holder.webView);

            WebViewTracker.register(this.appContext, holder.webView);

            // Queued only when the activity stays alive. 120000 ms is 120 seconds, and onResume
            // removes it.
            if (!isFinishing()) {
                this.handler.sendEmptyMessageDelayed(MSG_EXPIRE, TIMEOUT_EXPIRE);
            }
        }

        super.onPause();

        if (this.jsBridge != null) {
            this.jsBridge.onPause();
        }
        if (this.adHelper != null) {
            this.adHelper.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.adDisplayHelper != null) {
            this.adDisplayHelper.pause();
        }

        if (this.viewHolder != null && this.viewHolder.commentAdapter != null) {
            this.viewHolder.commentAdapter.stop();
        }
        if (this.contentLoader != null) {
            this.contentLoader.pause();
        }
        if (this.articleLoadTask != null) {
            this.articleLoadTask.pause();
        }
        if (this.commentLoader != null) {
            this.commentLoader.pause();
        }
        if (this.commentLoadTask != null) {
            this.commentLoadTask.pause();
        }
        if (this.loadFavoriteTask != null) {
            this.loadFavoriteTask.pause();
        }
        if (this.adHelper2 != null) {
            this.adHelper2.pause();
        }
        if (this.adClipProgress != null) {
            this.adClipProgress.pause();
        }
        if (this.itemProgressBar != null) {
            this.itemProgressBar.pause();
        }
        if (this.adProgressBar != null) {
            this.adProgressBar.pause();
        }
    }

    @Override
    protected void onDestroy() {
        flushTasks();

        if (this.commentBar != null) {
            this.commentBar.release();
        }
        if (this.adHelper != null) {
            this.adHelper.cancel();
        }
        if (this.actionHandler != null) {
            this.actionHandler.onDestroy();
        }
        if (this.adDisplayHelper != null) {
            this.adDisplayHelper.destroy();
        }
        if (this.asyncHelper != null) {
            this.asyncHelper.cancel();
        }

        CommentPageHolder viewHolder = this.viewHolder;

        if (viewHolder != null) {
            viewHolder.commentAdapter.release();
            // Ad stats are sent only when an article was loaded.
            if (this.currentItem != null) {
                viewHolder.statsTracker.sendAdStats(this, this.adId);
                viewHolder.statsTracker.sendAdSourceStats(this, this.adId, this.adSourceTag);
            }

            WebViewTracker.unregister(viewHolder.webView);
        }
        // Loaders paused in onStop are cancelled here. onResume resumes the same set.
        if (this.contentLoader != null) {
            this.contentLoader.cancel();
        }
        if (this.articleLoadTask != null) {
            this.articleLoadTask.cancel();
        }
        if (this.commentLoader != null) {
            this.commentLoader.cancel();
        }
        if (this.commentLoadTask != null) {
            this.commentLoadTask.cancel();
        }
        if (this.loadFavoriteTask != null) {
            this.loadFavoriteTask.cancel();
        }
        if (this.itemProgressBar != null) {
            this.itemProgressBar.destroy();
        }
        if (this.adProgressBar != null) {
            this.adProgressBar.destroy();
        }
        if (this.adHelper2 != null) {
            this.adHelper2.stop();
        }
        if (this.adClipProgress != null) {
            this.adClipProgress.destroy();
        }

        ImageProvider.removeListener(this);
        if (this.jsBridge != null) {
            this.jsBridge.onDestroy();
        }

        try {
            // The shared static reference is cleared only when it still points at this activity's
            // item, so a newer detail page's entry survives.
            if (this.currentItem != null && currentArticleRef != null && this.currentItem.equals(
                    currentArticleRef.get())) {
                currentArticleRef.clear();
                currentArticleRef = null;
            }
        } catch (Throwable ignored) {
        }
        if (detailRequester != null && detailRequester.isShowing()) {
            detailRequester.dismiss();
        }
        super.onDestroy();
    }

    private void updateReadPercent() {
        getOrCreateTaskKey("");
        DetailModel detailModel = this.detailModel;
        if (detailModel != null) {
            detailModel.save();
        }
        int webViewHeight = getContentHeight();
        int webContentHeight = getWebContentHeight();

        ScrollStats scrollStats = getScrollStats();

        if (scrollStats != null) {
            // Fraction of the page seen, including the visible screen. For example,
            // maxScrollHeight 400, view 800 and content 2000 give (400 + 800) / 2000 = 0.6.
            float percent = ((float) (scrollStats.maxScrollHeight + webViewHeight)) / webContentHeight;

            // The stored value only ever grows, so scrolling back up does not lower the reported
            // percentage.
            scrollStats.percentage = Math.max(scrollStats.percentage, percent);

            // Round-up division. For example, content 2000 and view 800 give 2 remainder 400, so 3
            // screens.
            int pages = webContentHeight / webViewHeight;
            if (webContentHeight % webViewHeight != 0) {
                pages++;
            }

            scrollStats.screenCount = pages;
        }
    }

    void startStayTracking(CommentPageHolder commentPageHolder) {
        if (!(commentPageHolder == null || !isActive())) {
            ArticleItem article = this.currentItem;
            if (article != null) {
                // When the group changes, the previous item's stay is reported first and the timer
                // restarts for the new item. For the same item, an already running start time is
                // kept.
                if (this.dataLoader == null || this.dataLoader.groupId != article.groupId) {
                    reportStayTime();
                    this.startTime2 = 0L;
                    this.dataLoader = new FakeItemKey(article.groupId, article.mItemId,
                            article.aggrType);
                }

                this.endTime = this.adId;

                // A start time of 0 means not tracking, so only an idle timer is started here.
                if (this.startTime2 <= 0) {
                    this.startTime2 = System.currentTimeMillis();
                }
            }
        }
    }

    void reportStayTime() {
        // A start time of 0 or a missing or non-positive group means nothing is being tracked.
        if (this.dataLoader != null && this.dataLoader.groupId > 0 && this.startTime2 > 0) {
            long p = System.currentTimeMillis() - this.startTime2;
            // Stays of 3000 ms or less are dropped. For example, 2500 ms logs nothing and 5000 ms
            // logs "stay_page" with 5000.
            if (p > 3000) {
                JSONObject extra = null;
                // endTime holds the ad id captured when tracking started. It is attached to the
                // event only when positive.
                if (this.endTime > 0) {
                    try {
                        extra = new JSONObject("{\"ad_id\":" + this.endTime + "}");
                    } catch (Exception e) {
                    }
                }
                logItemEventWithExtra("stay_page", this.dataLoader, p, extra);
                if (this.viewHolder != null && this.adId > 0) {
                    this.viewHolder.statsTracker.sendStayStats(this, p, this.adId);
                }
                if (this.endTime > 0) {
                    logItemEventAt("stay_page2", this.dataLoader, this.endTime);
                }
            }
        }
    }

    @Override
    protected void onThemeChanged() {
        if (isActive()) {
            boolean currentNightMode = this.appSettings.isNightMode();

            // The whole chrome is recolored from the current setting rather than from the cached
            // isNightMode.
            this.commentBar.refreshTheme();
            Resources resources = getResources();

            this.rootView.setBackgroundResource(AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color",
                            "jrtt_activity_bg_color"),
                    currentNightMode));

            int toolColor = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_toolbar_bg"),
                    currentNightMode);
            this.shadowView.setBackgroundColor(resources.getColor(toolColor));

            toolColor = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_detail_divider"),
                    currentNightMode);
            this.dividerView.setBackgroundColor(resources.getColor(toolColor));

            int toolColor1 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_toolbar_separator"),
                    currentNightMode);
            this.toolbarSeparator.setBackgroundColor(resources.getColor(toolColor1));

            int toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_action_comment_bg"),
                    currentNightMode);
            this.commentCountView.setBackgroundColor(resources.getColor(toolColor2));

            toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_action_comment_text"),
                    currentNightMode);
            this.commentCountView.setTextColor(resources.getColor(toolColor2));

            toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_detail_action_write_comment_text"),
                    currentNightMode);
            this.writeCommentButton.setTextColor(resources.getColorStateList(toolColor2));

            toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_ic_action_write"),
                    currentNightMode);
            this.writeCommentButton.setCompoundDrawablesWithIntrinsicBounds(toolColor2, 0, 0, 0);

            toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_ic_action_comment"),
                    currentNightMode);
            this.collectButton.setImageResource(toolColor2);

            toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_ic_action_repost"),
                    currentNightMode);
            this.repostButton.setImageResource(toolColor2);

            toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_ic_action_report"),
                    currentNightMode);
            this.reportButton.setImageResource(toolColor2);

            toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_detail_title_bar_clip"),
                    currentNightMode);
            ViewUtils.setDrawable(this.loadProgressView, toolColor2);

            toolColor2 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_detail_title_bar_url"),
                    currentNightMode);
            this.commentInput.setTextColor(resources.getColor(toolColor2));

            toolColor1 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_detail_title_text_color"),
                    currentNightMode);
            this.emptyText.setTextColor(resources.getColor(toolColor1));


            this.infoTitle.setTextColor(resources.getColor(toolColor2));

            toolColor1 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_btn_detail_title_bar_back"),
                    currentNightMode);
            this.backLabel.setTextColor(resources.getColorStateList(toolColor1));

            toolColor = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_detail_bg_titlebar"),
                    currentNightMode);
            this.infoTitleBar.setBackgroundResource(toolColor);

            toolColor = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color", "jrtt_detail_divider"),
                    currentNightMode);
            this.loadingView.setBackgroundResource(toolColor);

            toolColor = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_btn_back_detail"),
                    currentNightMode);
            this.backButton.setCompoundDrawablesWithIntrinsicBounds(toolColor, 0, 0, 0);

            toolColor = AppHelper.resolveThemeRes(getSettingsIconRes(), currentNightMode);
            this.dropdownArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, toolColor, 0);

            toolColor1 = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_detail_bg_titlebar"),
                    currentNightMode);
            this.footerView2.setBackgroundResource(toolColor1);
            applyDayNightMode(currentNightMode);
        }
    }

    void applyDayNightMode(boolean isNight) {
        String js = isNight ? "javascript: TouTiao.setDayMode(0)" : "javascript: TouTiao.setDayMode(1)";
        CommentPageHolder holder = this.viewHolder;
        if (holder != null) {

            ArticleItem article = this.currentItem;
            // Page JS and background are touched only when no transform is needed or the article
            // supports it.
            boolean handle = (!holder.isTransformRequired(article) || article != null
                    && article.canTransform());
            if (handle) {
                holder.webView.setBackgroundColor(this.resources.getColor(AppHelper.resolveThemeRes(this.bgColor, isNight)));
                WebViewUtils.loadJs(holder.webView, js);
                Logger.d(TAG, js);
            }
            // Must run before updateFooterVisibility, which reads holder.transformed as set by
            // this call.
            applyNightModeToHolder(holder, isNight);
            updateFooterVisibility();
            holder.commentAdapter.notifyDataSetChanged();
        }
    }

    void updateFooterVisibility() {
        CommentPageHolder holder = this.viewHolder;
        if (holder != null && holder.altView != null) {
            if (holder.transformed) {
                boolean bol;

                ArticleItem article = this.currentItem;

                if (article != null && (!article.isComplete() || (holder.ready ?
                        article.canTransform() : article.canTransform() && holder.transformMask.getVisibility() != View.VISIBLE))) {
                    bol = true;
                } else {
                    bol = false;
                }

                // Hidden views use INVISIBLE rather than GONE, so they still take up layout space.
                holder.altView.setVisibility(bol ? View.INVISIBLE : View.VISIBLE);
            } else {
                holder.altView.setVisibility(View.INVISIBLE);
            }
        }
    }

    void applyNightModeToHolder(CommentPageHolder commentPageHolder, boolean nightMode) {
        // holder.transformed stores the last mode applied. The holder is restyled only when the
        // requested mode differs, so repeated calls are cheap.
        if (!(commentPageHolder == null || commentPageHolder.transformed == nightMode)) {
            int resId;
            commentPageHolder.transformed = nightMode;

            commentPageHolder.transformMask.setBackgroundResource(AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_detail_transform_mask"), nightMode));
            commentPageHolder.transformText.setTextColor(getResources().getColor(
                    AppHelper.resolveThemeRes(
                            ResourceHelper.getInstance().getResId("color",
                                    "jrtt_detail_transform_loading"), nightMode)));
            resId = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("drawable", "jrtt_detail_loading"),
                    nightMode);
            commentPageHolder.loadingIcon.setImageResource(resId);
            commentPageHolder.commentView.refreshTheme();
            commentPageHolder.commentView.themeState.nightMode = nightMode;
            commentPageHolder.footerText.setTextColor(getResources().getColor(
                    AppHelper.resolveThemeRes(
                            ResourceHelper.getInstance().getResId("color",
                                    "jrtt_list_footer_text"), nightMode)));
            commentPageHolder.footerText.setBackgroundResource(AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color",
                            "jrtt_ss_comment_triple_section_bg"), nightMode));

            resId = AppHelper.resolveThemeRes(
                    ResourceHelper.getInstance().getResId("color",
                            "jrtt_comment_line"), nightMode);
            // Divider views may be absent, so each one is themed only when present.
            if (commentPageHolder.statusView.topDividerView != null) {
                commentPageHolder.statusView.topDividerView.setBackgroundResource(resId);
            }

            if (commentPageHolder.statusView.bottomDividerView != null) {
                commentPageHolder.statusView.bottomDividerView.setBackgroundResource(resId);
            }
        }
    }

    void setFontSize(String str, int i) {
        String appendStr = "javascript: TouTiao.setFontSize('" + str + "')";

        CommentPageHolder holder = this.viewHolder;
        if (holder != null) {
            // The native size is reset to 2 first. On the JS path it stays there, and the page
            // script alone sets the size.
            WebSettingsHelper.setTextSize(holder.webView, 2);
            if (holder.isTransformRequired(this.currentItem) && !holder.isJsSupported()) {
                // Maps the font preference to a native text-size setting: 3 becomes 4, 2 becomes
                // 3, 1 stays 1, and any other value becomes 2.
                int setting = i;
                if (setting == 3) {
                    setting = 4;
                } else if (setting == 2) {
                    setting = 3;
                }else if (setting == 1) {
                    setting = 1;
                } else {
                    setting = 2;
                }
                WebSettingsHelper.setTextSize(holder.webView, setting);
            } else {
                // The quoted size string is spliced into the script as given, so it must not
                // contain a single quote.
                WebViewUtils.loadJs(holder.webView, appendStr);
            }
            holder.commentAdapter.notifyDataSetChanged();
            holder.commentView.setFontSize(i);
        }
    }
}
