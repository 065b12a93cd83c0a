package com.ss.android.sdk.minusscreen.detail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.ss.android.common.app.IComponent;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.util.ClipboardHelper;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.UserAgentProvider;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.app.BrowserHelper;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.app.ImageGalleryHost;
import com.ss.android.sdk.article.base.app.StatusView;
import com.ss.android.sdk.article.base.app.SwipeControlHost;
import com.ss.android.sdk.article.base.app.comment.CommentListLoader;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.data.entity.BaseArticle;
import com.ss.android.sdk.article.base.data.entity.PlatformItem;
import com.ss.android.sdk.article.base.model.AdInfo;
import com.ss.android.sdk.article.base.model.HttpResponse;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.article.ArticleActionHelper;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayModel;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class DetailActivity extends SSActivity implements IComponent, UiHandler.Callback, ImageGalleryHost, SwipeControlHost, CommentViewCallbacks, CommentListLoader.LoadMoreListener, CommentPoster.CommentPosterListener, ImageProvider.ImageLoadListener, EssayPresenter.Callbacks, ArticleActionHelper.CommentActionListener {
    public static String currentUrl;
    public static WeakReference<ArticleItem> currentArticleRef;
    long adId;
    String adSourceTag;
    int displayMode;
    View infoTitleBar;
    View commentButton;
    protected SpipeData articleSettings;
    View footerView;
    DiggBuryHelper favorSender;
    BrowserHelper browserHelper;
    ImageView forwardButton;
    ImageView loadProgressView;
    ClipDrawable progressDrawable;
    FullscreenVideoFrame fullscreenFrame;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    protected Context appContext;
    ArticleItem currentItem;
    AppEnvironment appSettings;
    View footerView2;
    TextView dropdownArrow;
    ProgressBar progressBar;
    View shadowView;
    View favorButton;
    View repostLayout;
    View likeContainer;
    TextView commentCountView;
    EssayPresenter commentBar;
    HttpResponse articleInfo;
    EssayModel detailModel;
    DetailActivity.CommentPageHolder viewHolder;
    final long createTime;
    final Map<String, DetailActivity.PageState> pageStates;
    private final UiHandler handler;
    private final Map<String, DetailActivity.PageInfo> pageStatsMap;
    protected boolean fromApn;
    protected int displayMode2;
    long startTime;
    long endTime;
    boolean isNightMode;
    boolean canSwipe;
    boolean isRecyclable;
    private int lastScrollY;
    private boolean isExpanded;

    void trackWebPage(WebView webView, String url, boolean enterFromCache, boolean scrollFromCache) {
        if (!this.isActivityDestroyed() && webView != null) {
            DetailActivity.CommentPageHolder holder = this.viewHolder;
            // Page tracking runs only with a holder, a current item and a positive adId.
            if (holder != null && this.currentItem != null && this.adId > 0L) {
                holder.pageTracker.trackPage(webView, url, enterFromCache);
            }

        }
    }

    HttpResponse findArticleInfo(String url) {
        HttpResponse detailInfo = this.articleInfo;
        // Returns the cached article info only when both urls are present and AppUtil considers
        // them the same page. Otherwise it returns null.
        if (url != null && detailInfo != null && detailInfo.url != null) {
            if (!AppUtil.isSameUrl(url, detailInfo.url)) {
                detailInfo = null;
            }
        } else {
            detailInfo = null;
        }

        return detailInfo;
    }


    void updateLoadingProgress(int progress) {
        this.progressBar.setProgress(progress);
        // ClipDrawable levels run from 0 to 10000, so a 0–100 progress is scaled by 100; progress
        // 45 gives level 4500 and shows 45% of the drawable.
        this.progressDrawable.setLevel(progress * 100);
        // Cancels any pending delayed hide (message 14), so a progress update arriving after a
        // finish keeps the bar on screen.
        this.handler.removeMessages(14);
        if (this.progressBar.getVisibility() != 0) {
            Animation anim = AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_in);
            this.progressBar.startAnimation(anim);
            this.progressBar.setVisibility(0);
        }

        int resId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_titlebar_refresh_detail_cancel");
        this.forwardButton.setImageResource(AppHelper.getThemedResId(resId, this.appSettings.isNightMode()));
        this.isRecyclable = true;
    }


    void hideLoadingProgress() {
        if (!this.isActivityDestroyed()) {
            Animation anim = AnimationUtils.loadAnimation(this.appContext, android.R.anim.fade_out);
            if (this.loadProgressView.getVisibility() == 0) {
                this.loadProgressView.setAnimation(anim);
                this.loadProgressView.setVisibility(8);
            }

            this.progressDrawable.setLevel(0);
            if (this.progressBar.getVisibility() == 0) {
                this.progressBar.startAnimation(anim);
                this.progressBar.setVisibility(8);
            }

            int resId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_titlebar_refresh_detail");
            this.forwardButton.setImageResource(AppHelper.getThemedResId(resId, this.appSettings.isNightMode()));
            this.isRecyclable = false;
        }
    }

    void scheduleHideProgress() {
        this.handler.removeMessages(14);
        // Only one delayed hide is ever pending: the earlier message is removed before a new one
        // is queued 500 ms out.
        this.handler.sendEmptyMessageDelayed(14, 500L);
    }

    void onWebProgressChanged(WebView view, int newProgress) {
        if (!this.isActivityDestroyed()) {
            DetailActivity.CommentPageHolder holder = this.viewHolder;
            // Progress from any WebView other than the holder's own is ignored. 100 or more counts
            // as finished.
            if (holder != null && holder.webView == view) {
                if (newProgress >= 100) {
                    this.scheduleHideProgress();
                    this.showAdBanner();
                } else {
                    this.updateLoadingProgress(newProgress);
                }

            }
        }
    }


    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Custom (fullscreen) views are shown only when canSwipe is set. Otherwise the request is
        // ignored and its callback is never called.
        if (this.canSwipe) {
            try {
                if (this.customView != null) {
                    // Only one custom view is shown at a time. A second request is refused by
                    // telling its callback right away that the view is hidden.
                    callback.onCustomViewHidden();
                } else {
                    this.customViewCallback = callback;
                    this.fullscreenFrame.addView(view);
                    this.customView = view;
                    this.fullscreenFrame.setVisibility(0);
                    this.fullscreenFrame.requestFocus();
                }
            } catch (Throwable e) {
                Logger.e("DetailActivity", "exception in : client_onHideCustomView : " + e.toString());
            }

        }
    }

    void hideCustomView() {
        if (this.customView == null) {
            this.customViewCallback = null;
        } else {
            try {
                // customView is cleared before the callback runs, so a showCustomView call made
                // from inside onCustomViewHidden is accepted and not refused.
                this.fullscreenFrame.setVisibility(8);
                this.fullscreenFrame.removeView(this.customView);
                this.customView = null;
                this.customViewCallback.onCustomViewHidden();
            } catch (Throwable e) {
                Logger.e("DetailActivity", "exception in : client_onHideCustomView : " + e.toString());
            }

        }
    }

    int getTipType(DetailActivity.CommentPageHolder viewHolder) {
        int tipType = -1;
        // Returns -1 if either tip was already shown. Otherwise the secondary tip wins over the
        // primary, and -1 means neither is enabled.
        if (viewHolder != null && viewHolder.article != null && !viewHolder.article.tipShown[2] && !viewHolder.article.tipShown[1]) {
            if (viewHolder.article.secondaryTip != null && viewHolder.article.secondaryTip.enabled) {
                tipType = 2;
            } else if (viewHolder.article.primaryTip != null && viewHolder.article.primaryTip.enabled) {
                tipType = 1;
            }
        }

        return tipType;
    }

    @Override
    public void handleMessage(Message msg) {
        // commentBar gets the message first. If it reports the message as handled, the activity
        // does nothing more with it. Nothing runs once the view is no longer valid.
        if (this.isViewValid() && (this.commentBar == null || !this.commentBar.handleMessage(msg))) {
            boolean isNightMode = this.appSettings.isNightMode();
            switch(msg.what) {
                case 14:
                    this.hideLoadingProgress();
                default:
                    break;
                case 1003:
                    if (msg.obj instanceof CommentRequest) {
                        this.onCommentRequestResult((CommentRequest)msg.obj, true);
                    }
                    break;
                case 1004:
                    if (msg.obj instanceof CommentRequest) {
                        this.onCommentRequestResult((CommentRequest)msg.obj, false);
                    }
                    break;
                case 10001:
                    this.showToast(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_toast_post_ok"), isNightMode), ResourceHelper.getInstance().getIdentifier("string", "jrtt_toast_report_ok"));
                    break;
                case 10002:
                    this.showToast(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_ic_toast_post_fail"), isNightMode), ResourceHelper.getInstance().getIdentifier("string", "jrtt_toast_report_fail"));
                    break;
                case 10011:
                    // Network loads in the WebView are blocked only while the activity is
                    // inactive. Failures from the settings call are ignored.
                    if (!this.isActive() && this.viewHolder != null) {
                        try {
                            this.viewHolder.webView.getSettings().setBlockNetworkLoads(true);
                        } catch (Exception e) {
                        }
                    }
            }

        }
    }

    public void setNightMode(boolean enable) {
        this.appSettings.setNightMode(enable);
        // The setting is always stored, but the night-mode refresh runs only when the value
        // actually changes.
        if (enable != this.isNightMode) {
            this.isNightMode = enable;
            this.onNightModeChanged();
        }
    }

    public void setFontSize(int fontSize) {
        String fontSizeName = "m";
        // 1, 2 and 3 map to "s", "l" and "xl". Any other value, including 0, falls back to "m"
        // while the raw number is still passed on.
        if (fontSize == 1) {
            fontSizeName = "s";
        } else if (fontSize == 2) {
            fontSizeName = "l";
        } else if (fontSize == 3) {
            fontSizeName = "xl";
        }

        this.setFontSize(fontSizeName, fontSize);
    }

    private void showInteractiveHint(int place) {
        int messageId = 0;
        switch(place) {
            case 0:
                messageId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_hint_interactive_feed_comment");
                break;
            case 1:
                messageId = ResourceHelper.getInstance().getIdentifier("string", "jrtt_hint_interactive_detail_comment");
        }

        // Places other than 0 and 1 leave messageId at 0, so no dialog is shown.
        if (messageId != 0) {
            AlertDialog.Builder builder = this.appSettings.createDialogBuilder(this);
            builder.setTitle(ResourceHelper.getInstance().getIdentifier("string", "jrtt_tip"));
            builder.setMessage(messageId);
            builder.setNegativeButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_disable"), new InteractiveHintDisableListener(this));
            builder.setPositiveButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_enable"), new InteractiveHintEnableListener(this));
            builder.setCancelable(true);
            builder.show();
        }

    }

    private void refreshCommentList(boolean resetLoadMore, int pendingType, boolean resumeAdTrigger) {
        if (!this.isActivityDestroyed()) {
            DetailActivity.CommentPageHolder holder = this.viewHolder;
            if (holder != null) {
                int headerViewsCount = holder.listView.getHeaderViewsCount();
                ArticleItem data = this.getPageData();
                // Comment-first articles jump straight to the comment list when resumeAdTrigger is
                // set, whatever pendingType was passed.
                if (data != null && data.isCommentFirst() && resumeAdTrigger) {
                    pendingType = 2;
                }

                int selPos;
                switch(pendingType) {
                    case 0:
                    default:
                        selPos = 0;
                        break;
                    case 1:
                        selPos = holder.adapter.getCommentSectionPosition();
                        break;
                    case 2:
                        selPos = holder.adapter.getCommentListPosition();
                        break;
                    case 4:
                        // Type 4 ignores the real header count and always selects list position 1.
                        headerViewsCount = 1;
                        selPos = 0;
                }

                try {
                    holder.adapter.notifyDataSetChanged();
                    // List positions include header views, so the adapter-relative position is
                    // offset by the header count. Selection failures are swallowed.
                    holder.listView.setSelection(selPos + headerViewsCount);
                } catch (Exception e) {
                }

                if (holder.adapter.commentsEnabled) {
                    holder.adapter.commentsEnabled = false;
                }

                // Either shows the reply list or checks for the comment threshold, never both.
                if (resetLoadMore) {
                    holder.replyListView.showCommentList();
                } else {
                    this.tryTriggerAdLoad();
                }
            }

        }
    }

    void tryTriggerAdLoad() {
        if (!this.isActivityDestroyed()) {
            DetailActivity.CommentPageHolder holder = this.viewHolder;
            if (holder != null) {
                if (holder.adapter.commentsEnabled) {
                    holder.adapter.commentsEnabled = false;
                }

                // reachedComments latches, so the scroll-over update runs at most once per holder.
                // It runs only once the visible reply list is scrolled to the comments.
                if (holder.replyListView.getVisibility() == 0 && holder.replyListView.isScrolledToComments() && !holder.reachedComments) {
                    holder.reachedComments = true;
                    if (holder.adapter.hasData() && holder.article != null) {
                        this.updateScrollOver(holder, holder.article);
                    }
                }

            }
        }
    }

    private void logAdShow(AdInfo adInfo) {
        if (adInfo != null && adInfo.isValid()) {
            JSONObject extraData;

            try {
                extraData = new JSONObject();
                extraData.put("log_extra", adInfo.logExtra);
            } catch (Exception e) {
                // A failure while building the extra JSON still logs the show event, with null
                // extra data.
                extraData = null;
            }

            EventLogger.onEvent(this.appContext, "detail_ad", "show", adInfo.id, 0L, extraData);
            AppUtil.sendTrackUrls(adInfo.trackUrls, this.appContext);
        }
    }

    private void onLargeAdShown(ArticleInfo articleInfo) {
    }

    // Logs the bottom ads once their container scrolls into the reply list's visible area.
    private void trackBottomAds(DetailActivity.CommentPageHolder holder) {
        if (holder != null && !holder.bottomAdsShown && holder.articleInfoView != null && holder.articleInfoView.articleInfo != null && holder.articleInfoView.isAdVisible()) {
            int[] location = new int[2];
            holder.replyListView.getLocationOnScreen(location);
            int bottom = location[1] + holder.replyListView.getHeight();
            holder.articleInfoView.bottomAdLayout.getLocationOnScreen(location);
            // location[1] is the on-screen y of the bottom ad's top edge. It counts as shown once
            // that edge lies between the screen top and the list's bottom. bottomAdsShown makes
            // this log once per holder.
            if (location[1] >= 0 && location[1] <= bottom) {
                this.logAdShow(holder.articleInfoView.articleInfo.topAd);
                this.logAdShow(holder.articleInfoView.articleInfo.imageAd);
                this.logAdShow(holder.articleInfoView.articleInfo.appAd);
                this.logAdShow(holder.articleInfoView.articleInfo.linkAd);
                this.logAdShow(holder.articleInfoView.articleInfo.bannerAd);
                holder.bottomAdsShown = true;
            }

        }
    }

    private void trackAdVisibility(DetailActivity.CommentPageHolder holder) {
        if (holder != null && !holder.largeAdShown && holder.articleInfoView != null && holder.articleInfoView.articleInfo != null && holder.articleInfoView.articleInfo.hasLargeAd && holder.articleInfoView.largeAdLayout != null) {
            int[] location = new int[2];
            holder.replyListView.getLocationOnScreen(location);
            int top = location[1];
            int bottom = top + holder.replyListView.getHeight();
            holder.articleInfoView.largeAdLayout.getLocationOnScreen(location);
            // Unlike the bottom ads, the large ad must start inside the list's own vertical range,
            // and it is reported once per holder.
            if (location[1] >= top && location[1] <= bottom) {
                this.onLargeAdShown(holder.articleInfoView.articleInfo);
                holder.largeAdShown = true;
            }

        }
    }

    private void updateScrollOver(DetailActivity.CommentPageHolder holder, ArticleItem item) {
        if (this.viewHolder != null) {
            // Acts on the current viewHolder. Scroll-over is disabled for comment-first items and
            // enabled when the item is null.
            this.viewHolder.replyListView.setDisableScrollOver(item != null ? item.isCommentFirst() : false);
        }

    }

    private void recordPageVisit(String url) {
        // Stats are keyed by the normalized url. A url that normalizes to null is not recorded at
        // all.
        String cleanUrl = this.normalizeUrl(url);
        if (cleanUrl != null) {
            String key = this.getOrCreateTaskKey(cleanUrl);
            this.stopTask(key);
            if (this.detailModel != null) {
                this.detailModel.reset();
            }

            DetailActivity.PageInfo info = this.pageStatsMap.get(cleanUrl);
            if (info == null) {
                info = new DetailActivity.PageInfo();
                info.url = cleanUrl;
                // loadCount is the number of urls recorded before this one, so the first page gets
                // 0. On a revisit the entry is kept and only its max scroll height is reset.
                info.loadCount = this.pageStatsMap.size();
                this.pageStatsMap.put(cleanUrl, info);
            } else {
                info.maxScrollHeight = 0;
            }

        }
    }

    // Drops the tt_font fragment parameter and, for the base url, the token query parameter.
    public String normalizeUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        } else {
            // 35 is '#'. A '#' at index 0 is ignored. "page#tt_font=m" becomes "page", and
            // "page#x=1&tt_font=m" becomes "page#x=1", which keeps the other fragment parameters.
            int fontIndex = url.indexOf(35);
            if (fontIndex > 0) {
                int refIndex = url.indexOf("tt_font=", fontIndex);
                if (refIndex == fontIndex + 1) {
                    url = url.substring(0, fontIndex);
                } else if (refIndex > fontIndex) {
                    refIndex = url.indexOf("&tt_font=", fontIndex);
                    if (refIndex > fontIndex) {
                        url = url.substring(0, refIndex);
                    }
                }
            }

            // The token is cut only for urls under the base url, and only when "&token=" follows
            // at least one character. Everything from the token onward is dropped, including any
            // later parameters.
            if (url.startsWith(this.getBaseUrl())) {
                int tokenIndex = url.indexOf("&token=");
                if (tokenIndex > 0) {
                    url = url.substring(0, tokenIndex);
                }
            }

            return url;
        }
    }

    final DetailActivity.PageInfo getScrollStats() {
        String url = this.getCurrentUrl();
        DetailActivity.PageInfo stats;
        if (url == null) {
            stats = null;
        } else {
            // The key here is the current url as returned, without normalizeUrl. A missing entry
            // is created on first lookup, with loadCount set the same way as in recordPageVisit.
            stats = this.pageStatsMap.get(url);
            if (stats == null) {
                stats = new DetailActivity.PageInfo();
                stats.url = url;
                stats.loadCount = this.pageStatsMap.size();
                this.pageStatsMap.put(url, stats);
            }

        }
        return stats;
    }

    @Override
    public long getAdId() {
        return this.adId;
    }

    public void updateBottomBar() {
        ArticleItem item = this.getPageData();
        if (item != null) {
            boolean nightMode = appSettings.isNightMode();
            this.dropdownArrow.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppHelper.getThemedResId(this.getSettingsIconRes(), nightMode), 0);
            this.dropdownArrow.setVisibility(appSettings.isSettingsVisible() ? View.VISIBLE : View.GONE);
            // Types 2 and 3 change only the menu listener and the shadow. The other bar buttons
            // keep whatever visibility they had.
            switch(this.getDetailType()) {
                case 0:
                    this.dropdownArrow.setOnClickListener(new SettingsButtonListener(this));
                    this.shadowView.setVisibility(View.VISIBLE);
                    this.favorButton.setVisibility(this.commentBar.isFavorVisible() ? View.VISIBLE : View.GONE);
                    if (this.commentBar.isCommentVisible()) {
                        this.commentButton.setVisibility(View.VISIBLE);
                    } else {
                        this.commentButton.setVisibility(View.GONE);
                    }

                    this.footerView.setVisibility(View.VISIBLE);
                    this.likeContainer.setVisibility(View.VISIBLE);
                    this.repostLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.dropdownArrow.setOnClickListener(new SimpleSettingsButtonListener(this));
                    this.shadowView.setVisibility(View.VISIBLE);
                    this.favorButton.setVisibility(View.GONE);
                    this.commentButton.setVisibility(View.GONE);
                    this.footerView.setVisibility(View.GONE);
                    this.likeContainer.setVisibility(View.VISIBLE);
                    this.repostLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.dropdownArrow.setOnClickListener(new ArticleMoreButtonListener(this, item));
                    this.shadowView.setVisibility(View.GONE);
                    break;
                case 3:
                    this.dropdownArrow.setOnClickListener(new MoreButtonListener(this));
                    this.shadowView.setVisibility(View.GONE);
            }

            this.logPageMode();
        }

    }

    private int getSettingsIconRes() {
        int resId = 0;
        switch(this.getDetailType()) {
            case 0:
            case 1:
                resId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_detail_title_settings");
                break;
            case 2:
            case 3:
                resId = ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_btn_more_title_detail");
        }

        return resId;
    }

    public void updateCommentCount() {
        BaseArticle item = this.getPageData();
        if (item != null) {
            switch(this.getDetailType()) {
                case 0:
                case 1:
                    this.favorButton.setSelected(item.favorited);
            }

            boolean enableComment = true;
            int commentCount = item.mCommentCount;
            if (item.banComment) {
                enableComment = false;
            }

            if (commentCount > 0) {
                this.commentCountView.setVisibility(View.VISIBLE);
                this.commentCountView.setText(String.valueOf(commentCount));
            } else {
                // INVISIBLE, not GONE, keeps the count's layout space when there are no comments.
                this.commentCountView.setVisibility(View.INVISIBLE);
            }

            this.commentButton.setEnabled(enableComment);
            // Comments banned on the article both disable and hide the button, overriding the
            // visibility set in updateBottomBar.
            if (!enableComment) {
                this.commentButton.setVisibility(View.GONE);
            }

        }
    }

    private void openExternalUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction("android.intent.action.VIEW");
                ActivityLauncher.startActivity(this, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void copyLink(String url) {
        if (!StringUtils.isEmpty(url)) {
            ClipboardHelper.copyText(this, "", url);
            this.showToastRes(ResourceHelper.getInstance().getIdentifier("string", "jrtt_toast_copylink_success"));
        }
    }

    public int getBottomBarHeight() {
        return this.shadowView != null && this.shadowView.getVisibility() == 0 ? this.shadowView.getHeight() : 0;
    }

    public int getHeaderHeight() {
        int headerHeight = 0;
        // The info title bar takes priority. footerView2 counts only when the title bar is absent
        // or not visible. The result is 0 when neither is visible.
        if (this.infoTitleBar != null && this.infoTitleBar.getVisibility() == 0) {
            headerHeight = this.infoTitleBar.getHeight();
        } else if (this.footerView2 != null && this.footerView2.getVisibility() == 0) {
            headerHeight = this.footerView2.getHeight();
        }

        return headerHeight;
    }

    public int getStatusBarHeight() {
        return UIUtils.getStatusBarHeight(this.appContext);
    }

    public int getContentHeight() {
        // Example: lastScrollY 1920 minus a 60 status bar, 120 header and 100 bottom bar gives
        // 1640.
        return this.lastScrollY - this.getStatusBarHeight() - this.getHeaderHeight() - this.getBottomBarHeight();
    }

    public int getWebContentHeight() {
        // WebView content height is in CSS pixels. Multiplying by the scale gives screen pixels,
        // so 1000 at scale 2.0 yields 2000.
        return this.viewHolder != null && this.viewHolder.webView != null ? (int)((float)this.viewHolder.webView.getContentHeight() * UserAgentProvider.getScale(this.viewHolder.webView)) : 0;
    }

    public void reportButtonClick() {
        ArticleItem item = this.getPageData();
        if (item != null) {
            this.logDetailEvent("report_button");
            this.logDetailEvent("report");
            this.onRefresh();
        }
    }

    public void logPageMode() {
        ArticleItem item = this.getPageData();
        // Logs the display mode at most once per activity. getPageData() must be non-null here
        // because item is dereferenced unchecked. Style 0 and unknown styles log nothing.
        if (!this.isExpanded) {
            this.isExpanded = true;
            String label = "";
            switch(item.getDisplayStyle()) {
                case 0:
                default:
                    break;
                case 1:
                    label = "no_comments_mode";
                    break;
                case 2:
                    label = "hide_mode";
                    break;
                case 3:
                    label = "simple_mode";
            }

            if (!StringUtils.isEmpty(label)) {
                this.logArticleEvent(label, item);
            }
        }

    }

    public void handleFavorClick(View v) {
        ArticleItem item = this.currentItem;
        if (item != null) {
            // The id is captured before any callbacks run, so every send below uses the same
            // value.
            long queryId = this.adId;
            item.favorited = !item.favorited;
            this.logArticleEvent(item.favorited ? "favorite_button" : "unfavorite_button", item);
            this.applyDetailResult(item);
            boolean isNightMode = this.appSettings.isNightMode();
            int type;
            if (item.favorited) {
                this.showToast(AppHelper.getThemedResId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_doneicon_popup_textpage"), isNightMode), ResourceHelper.getInstance().getIdentifier("string", "jrtt_toast_favor"));
                ++item.favorCount;
                type = 4;
                this.commentBar.onFavored(item);
            } else {
                this.showToast(0, ResourceHelper.getInstance().getIdentifier("string", "jrtt_toast_unfavor"));
                --item.favorCount;
                // The favorite count is clamped so repeated unfavors never drive it below 0.
                if (item.favorCount < 0) {
                    item.favorCount = 0;
                }

                type = 5;
                this.commentBar.onUnfavored(item);
            }

            this.appSettings.setLastFavorTime(System.currentTimeMillis());
            List<PlatformItem> platforms = this.articleSettings.getPlatforms();
            if (item.favorited) {
                // Favoring shares with the bound platforms only when sharing is enabled and at
                // least one platform exists. Otherwise a plain action is sent and the browser
                // state is synced. Unfavoring always sends only the plain action.
                if (this.appSettings.isFavorShareEnabled() && !platforms.isEmpty()) {
                    this.favorSender.sendActionWithUsers(type, item, queryId, platforms);
                } else {
                    this.favorSender.sendAction(type, item, queryId);
                    this.browserHelper.syncFavorState(item, queryId);
                }
            } else {
                this.favorSender.sendAction(type, item, queryId);
            }

        }
    }

    static class PageInfo {
        public String url;
        public int screenCount;
        public int maxScrollHeight;
        public float percentage;
        /**
         * Index of the url in first-seen order within the stats map.
         */
        public int loadCount;

        private PageInfo() {
            this.loadCount = 0;
        }

        @Override
        public String toString() {
            return "url = " + this.url + ", screencount = " + this.screenCount + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxScrollHeight;
        }
    }

    class PageState {
        int position;
        EssayModel detail;
    }

    private class ActionHandler extends StatusView {
        public ActionHandler(View viewSet) {
            super(viewSet);
        }

        @Override
        protected void onRetry() {
            DetailActivity.this.reloadContent(2);
        }
    }

    // Access-ordered map that drops its eldest entry once it holds more than maxSize entries.
    static class LruMap<T> extends LinkedHashMap<Long, T> {
        final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            // The third argument turns on access order, so a get moves an entry to the tail and
            // eviction removes the least recently used entry, not the oldest inserted one.
            super(initialCapacity, 0.75F, true);
            this.maxSize = maxSize;
            // The check comes after the super call because the super call must be the first
            // statement in a constructor.
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> eldest) {
            // With maxSize 3, the fourth put leaves size at 4, so the eldest entry is removed and
            // the size drops back to 3.
            return this.size() > this.maxSize;
        }
    }
}
