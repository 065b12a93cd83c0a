package com.ss.android.sdk.minusscreen.detail.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import com.ss.android.common.app.ComponentHost;
import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.ImageGalleryHost;
import com.ss.android.sdk.article.base.app.ListFooter;
import com.ss.android.sdk.article.base.app.SwipeControlHost;
import com.ss.android.sdk.article.base.app.comment.CommentData;
import com.ss.android.sdk.article.base.app.comment.CommentListHelper;
import com.ss.android.sdk.article.base.app.comment.CommentLoadTask;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.sdk.article.base.feed.model.BaseItem;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.common.data.AppData;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.info.ArticleInfo;
import com.ss.android.sdk.minusscreen.detail.article.CommentAdapter;
import com.ss.android.sdk.minusscreen.detail.presenter.ArticleJsBridge;
import com.ss.android.sdk.minusscreen.detail.presenter.DetailModel;
import com.ss.android.sdk.minusscreen.detail.presenter.RelatedItemsPresenter;
import com.ss.android.sdk.minusscreen.detail.ui.search.SearchActivity;
import com.ss.android.sdk.minusscreen.detail.ui.video.VideoLauncher;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详情界面。
 */
public class DetailActivity extends SSActivity implements ComponentHost, UiHandler.Callback,
        ImageGalleryHost, SwipeControlHost, CommentViewCallbacks, CommentListHelper.LoadMoreListener,
        CommentPoster.CommentPosterListener, ImageProvider.ImageLoadListener, RelatedItemsPresenter.Listener,
        CommentAdapter.CommentActionListener {

    public static String sExtraParam;
    /**
     * Held weakly, so this reference alone does not keep the article in memory.
     */
    public static WeakReference<ArticleItem> sPendingArticle;
    /** 记录文章事件时使用的时间戳。 */
    long enterTime;
    int defaultAggrType;
    View commentPlaceholder;
    protected Context appContext;
    ArticleItem currentArticle;
    AppData appData;
    ArticleDbCache articleDbCache;
    LruMap<ArticleInfo> articleInfoCache;
    LruMap<CommentData> commentCache;
    ArticleJsBridge jsBridge;
    AsyncLoader<Long, CommentRequest, Void, Void, Boolean> commentLoader;
    DetailModel detailModel;
    CommentPageHolder pageHolder;
    long defaultGroupId;
    long defaultItemId;
    final long launchTime;
    final Map<String, PageState> pageStates;
    private final UiHandler handler;
    protected long commentGroupId;
    protected long commentTargetId;
    /**
     * Once true, commentTargetId is no longer sent with comment requests.
     */
    boolean commentTargetConsumed;
    private boolean commentEntered;

    class PageState {
        int state;
        DetailModel model;
    }

    /** 评论列表底部视图，点击后重新加载评论。 */
    private class CommentFooter extends ListFooter {
        public CommentFooter(View view) {
            super(view);
        }

        @Override
        protected void onFooterClick() {
            // The footer click runs loadComments, which retries the first request or pages hot
            // comments.
            handleCommentAction(2);
        }
    }

    /**
     * 按访问顺序淘汰的定长缓存，以 groupId 为键。
     */
    static class LruMap<T> extends LinkedHashMap<Long, T> {
        final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            // Passing true as the third argument switches the map to access order, so get() also
            // moves an entry to the most recent end. Eviction therefore drops the least recently
            // read groupId, not the oldest inserted one.
            super(initialCapacity, 0.75F, true);
            this.maxSize = maxSize;
            // Checked after super(); a negative initialCapacity makes LinkedHashMap throw first.
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> eldest) {
            // Called after every insertion; returning true removes exactly one eldest entry, so
            // the size never exceeds maxSize. With maxSize 3, putting a fourth groupId evicts the
            // entry that was read or written longest ago.
            return this.size() > this.maxSize;
        }
    }

    /** 页面阅读进度信息。 */
    static class PageInfo {
        public String url;
        public int screenCount;
        public int maxScrollHeight;
        public float percentage;
        public int status = 0;

        private PageInfo() {
        }

        @Override
        public String toString() {
            return "url = " + this.url + ", screencount = " + this.screenCount + ", precentage = " +
                    this.percentage + ", maxscrollheight = " + this.maxScrollHeight;
        }
    }

    /**
     * 把评论数据绑定到评论区，并按是否还有更多热门评论更新底部状态。
     */
    void bindComments(CommentPageHolder holder,
                      CommentData data) {
        if (holder != null) {
            // data must be non-null. The empty hint is shown only when all three comment lists are
            // empty, and its form depends on whether the placeholder is visible.
            if (data.hotComments.items.isEmpty() && data.friendComments.items.isEmpty()
                    && data.recentComments.items.isEmpty()) {
                holder.statusView.hide();
                holder.commentSection.showEmptyHint(commentPlaceholder.getVisibility() == View.VISIBLE);
            } else {
                holder.statusView.showText(ResourceHelper.getInstance().getIdentifier(
                        "string", "jrtt_ss_load_more_comment"));
                // Only hot comments decide whether the more button shows; friend and recent paging
                // are driven by the footer.
                if (data.hotComments.hasMore) {
                    holder.statusView.showMoreButton();
                } else {
                    holder.statusView.hide();
                }
            }
            holder.commentAdapter.setCommentData(data);
            holder.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载更多好友评论。
     */
    private void loadNextComments() {
        CommentPageHolder holder = pageHolder;
        if (holder != null && holder.commentData != null) {
            ArticleItem item = currentArticle;
            if (item != null) {
                // Comment data left over from another article is never paged.
                if (item.groupId ==
                        holder.commentData.groupId) {
                    CommentData data = holder.commentData;
                    if (!data.friendComments.items.isEmpty()) {
                        // loadedFlags[1] marks a friend-comment request in flight; returning here
                        // avoids sending a duplicate.
                        if (data.loadedFlags[1]) {
                            return;
                        }
                        int status = 0;
                        if (data.friendComments.hasMore) {
                            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                                // Status 12 is passed as the friend footer status when offline; 0
                                // is passed otherwise, including when there are no more friend
                                // comments.
                                status = 12;
                            } else {
                                int offset = data.friendComments.offset;
                                CommentRequest request =
                                        new CommentRequest(
                                                0, item, 1, offset, 20, 0L, true);
                                (new CommentLoadTask(appContext, handler, request)).execute();
                                data.loadedFlags[1] = true;
                                // finish_comment is logged at most once per holder, whichever
                                // paging path gets here first.
                                if (!holder.finishCommentLogged) {
                                    holder.finishCommentLogged = true;
                                    logItemEventAt(
                                            "finish_comment", item, enterTime);
                                }
                            }
                        }
                        bindCommentFooter(holder.commentAdapter, data, 0, status);
                        holder.commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 1：加载更多好友评论；2：加载评论。
     */
    private void handleCommentAction(int action) {
        // Unknown codes are ignored.
        switch (action) {
            case 1:
                loadNextComments();
                break;
            case 2:
                loadComments();
                break;
            default:
                break;
        }
    }

    /**
     * 无数据时请求评论；已有数据时绑定，或继续加载更多热门评论。
     */
    private void loadComments() {
        CommentPageHolder holder = pageHolder;
        if (holder != null) {
            ArticleItem item = currentArticle;
            if (item == null) {
                holder.statusView.hide();
            } else {
                // Read before being set, so only the first call after the holder is created may
                // bind cached data directly. Later calls fall through to paging hot comments.
                boolean commentRequested = holder.commentRequested;
                holder.commentRequested = true;
                CommentData data = holder.commentData;
                if (data == null) {
                    if (NetworkUtils.isNetworkAvailable(appContext)) {
                        // Type -2 with offset 0 is the first request. It is keyed by groupId, so
                        // the loader can match the result to the article.
                        CommentRequest request = new CommentRequest(0, item,
                                -2, 0, 20, 0L, true);
                        commentLoader.load(Long.valueOf(item.groupId), request, null, null);
                        holder.statusView.showLoading();
                    } else {
                        holder.statusView.showNetworkError();
                    }
                } else if (item.groupId != data.groupId) {
                    holder.statusView.hide();
                } else if (!commentRequested && holder.commentAdapter.isDataEmpty()) {
                    bindComments(holder, data);
                    if (!holder.enterCommentLogged) {
                        holder.enterCommentLogged = true;
                        logItemEventAt("enter_comment", item, enterTime);
                    }
                } else if (!data.hotComments.items.isEmpty() && data.hotComments.hasMore) {
                    // loadedFlags[2] marks a hot-comment page request already in flight, so a
                    // repeat call only shows the loading state instead of sending a duplicate.
                    if (data.loadedFlags[2]) {
                        holder.statusView.showLoading();
                    } else if (!NetworkUtils.isNetworkAvailable(appContext)) {
                        holder.statusView.showNetworkError();
                    } else {
                        // The flag is set before the task runs so that a second call arriving
                        // meanwhile takes the loading-only branch.
                        data.loadedFlags[2] = true;
                        holder.statusView.showLoading();
                        int offset = data.hotComments.offset;
                        // Type 2 pages hot comments from the current offset, 20 per page.
                        CommentRequest request = new CommentRequest(0, item, 2, offset, 20, 0L, true);
                        (new CommentLoadTask(appContext, handler, request)).execute();

                        if (!holder.finishCommentLogged) {
                            holder.finishCommentLogged = true;
                            logItemEventAt("finish_comment", item, enterTime);
                        }
                    }
                } else {
                    holder.statusView.hide();
                }
            }
        }

    }

    /**
     * 刷新评论区视图状态。
     */
    void refreshCommentView(CommentPageHolder holder) {
        if (holder != null && holder.commentSection != null) {
            // Header and state are refreshed before the enter check and the scroll sync, so both
            // act on the updated layout.
            refreshCommentHeader(holder);
            refreshCommentState(holder);
            checkCommentEntered(holder);
            if (holder.commentAdapter.commentsEnabled) {
                holder.commentAdapter.commentsEnabled = false;
            }

            saveScrollPosition(holder);
        }
    }

    /** 把当前滚动位置同步给评论适配器。 */
    private void saveScrollPosition(CommentPageHolder holder) {
        if (holder != null && holder.commentContainer != null &&
                holder.commentAdapter != null) {
            // Offsets are only passed while the view is at rest, so the adapter does not get
            // intermediate positions during a scroll.
            if (!holder.scrollView.isScrolling()) {
                holder.commentAdapter.onParentScrolled(holder.scrollView.getScrollY());
            }
        }
    }

    /** 滚动越过评论区顶部时记录一次 enter_comment。 */
    private void checkCommentEntered(CommentPageHolder holder) {
        if (holder != null && holder.scrollView != null &&
                holder.commentSection != null) {
            if (!holder.enterCommentLogged) {
                ArticleItem item = currentArticle;
                if (item != null) {
                    // Strictly greater: resting exactly at the comment top does not count as
                    // entering the comments. Logged once per holder.
                    if (holder.scrollView.getScrollY() >
                            holder.commentSection.getCommentTop()) {
                        holder.enterCommentLogged = true;
                        logItemEventAt("enter_comment", item, enterTime);
                        commentEntered = true;
                    }
                }
            }
        }
    }

    /** 按评论数据更新列表底部的加载状态。 */
    void bindCommentFooter(CommentAdapter adapter,
                           CommentData dataSource,
                           int recentStatus,
                           int friendStatus) {
        // loadedFlags index 0 is the recent list and index 1 the friend list; index 2, the hot
        // list, is not part of the footer.
        boolean recentLoading = dataSource.loadedFlags[0];
        boolean friendLoading = dataSource.loadedFlags[1];
        adapter.setFooterState(dataSource.recentComments.hasMore,
                recentLoading, recentStatus,
                dataSource.friendComments.hasMore,
                friendLoading, friendStatus);
    }

    @Override
    public void onLoadMore(boolean byUser) {
        // byUser is ignored; every load-more request pages friend comments.
        handleCommentAction(1);
    }

    /** 缓存不存在或已超过 10 分钟时重新请求评论。 */
    void loadCommentsIfStale(ArticleItem item, CommentPageHolder holder) {
        if (item != null) {
            CommentData data = commentCache.get(item.groupId);
            long now = System.currentTimeMillis();
            // 600000 ms is 10 minutes. Data fetched 9 minutes ago is kept; data fetched 11 minutes
            // ago is requested again. The get() here also marks the entry as recently used.
            if (data == null ||
                    now - data.fetchTime > 600000L) {
                long targetId = 0L;
                // The target comment id is sent with at most one request, and only for the group
                // it was given for, because commentTargetConsumed is never cleared here.
                if (item.groupId > 0L &&
                        item.groupId == commentGroupId &&
                        !commentTargetConsumed) {
                    targetId = commentTargetId;
                    commentTargetConsumed = true;
                }

                CommentRequest request = new CommentRequest(0, item,
                        -2, 0, 20, targetId, true);
                // The request is issued even when offline. Only the loading indicator depends on
                // the network and on the list being empty.
                commentLoader.load(Long.valueOf(item.groupId), request, null, null);
                if (holder != null && NetworkUtils.isNetworkAvailable(appContext) &&
                        holder.commentAdapter.getCount() == 0) {
                    holder.statusView.showLoading();
                }
            }
        }
    }

    /**
     * 处理页面内 bytedance:// 协议的调用，按 host 分发。
     */
    void handleInternalUrl(WebView webView, String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }

        if (uri != null) {
            String host = uri.getHost();
            ArticleItem item = currentArticle;
            // Captured once, so every event logged for this URL uses the same enter time.
            long eventTime = enterTime;
            if ("large_image".equals(host)) {
                String imageUrl = uri.getQueryParameter("url");
                String indexParam = uri.getQueryParameter("index");
                int currentIndex = 0;

                try {
                    // A missing or non-numeric index makes parseInt throw NumberFormatException,
                    // so the viewer opens at index 0.
                    currentIndex = Integer.parseInt(indexParam);
                } catch (NumberFormatException e) {
                }

                openImageViewer(imageUrl, currentIndex);
            } else if ("origin_image".equals(host)) {
                logDetailEvent("enlarger_image");
            } else if ("show_image".equals(host)) {
                logDetailEvent("show_one_image");
            } else if ("video".equals(host)) {
                String videoUrl = uri.getQueryParameter("play_url");
                String videoInfoParam = uri.getQueryParameter("json");
                String pageUrl = webView.getUrl();
                // Without a current article, the default ids are used. The launch extras are
                // attached only when groupId is positive, but the play event is still logged with
                // whatever groupId was found.
                long groupId = item != null ? item.groupId : defaultGroupId;
                long itemId = item != null ? item.mItemId : defaultItemId;
                int aggrType = item != null ? item.aggrType : defaultAggrType;
                Bundle extras = null;
                if (groupId > 0L) {
                    extras = new Bundle();
                    extras.putLong("group_id", groupId);
                    extras.putLong("item_id", itemId);
                    extras.putInt("aggr_type", aggrType);
                }

                VideoLauncher.launch(this, videoUrl, videoInfoParam,
                        pageUrl, AppUtil.getUserAgent(this, webView),
                        extras);
                JSONObject params = new JSONObject();

                try {
                    params.put("item_id", itemId);
                    params.put("aggr_type", aggrType);
                } catch (JSONException e) {
                }

                EventLogger.onEvent(this, "video", "play", groupId, 0L, params);
            } else if ("contentchanged".equals(host)) {
                int webViewHeight = webView.getHeight();
                int contentHeight = webView.getContentHeight();
                if (Logger.isDebug()) {
                    Logger.d("DetailActivity", "content changed " + url + " " + webViewHeight + " " + contentHeight);
                }
            } else if ("toggle_image".equals(host)) {
                int hintCount = appData.getLargeImageHintCount();
                // The hint count drives a one-time dialog: at 0 it is silently raised to 1, at 1
                // the dialog is shown and the count becomes 2, and from 2 on nothing happens. The
                // dialog therefore appears on the second toggle only.
                if (hintCount == 1) {
                    appData.setLargeImageHintCount(hintCount + 1);
                    AlertDialog.Builder builder = appData.createDialogBuilder(this);
                    builder.setTitle(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_hint"));
                    builder.setMessage(ResourceHelper.getInstance().getIdentifier("string", "jrtt_detail_show_large_image_dlg"));
                    builder.setPositiveButton(this.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_confirm")),
                            new ImageToggleListener(this));
                    builder.setNegativeButton(this.getString(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_cancel")), null);
                    builder.show();
                } else if (hintCount < 1) {
                    appData.setLargeImageHintCount(hintCount + 1);
                }

                logDetailEvent("show_image");
            } else if ("finish_content".equals(host)) {
                logDetailEvent("finish_content");
                if (item != null) {
                    logItemEventAt("finish_content", item, eventTime);
                }
            } else if ("finish_comment".equals(host)) {
                if (item != null) {
                    logItemEventAt("finish_comment", item, eventTime);
                }
            } else if ("read_content".equals(host)) {
                if (item != null) {
                    logItemEventAt("read_content", item, eventTime);
                }
            } else if ("click_source".equals(host)) {
                logDetailEvent("click_source");
            } else if ("keywords".equals(host)) {
                try {
                    String keyword = uri.getQueryParameter("keyword");
                    String keywordIndex = uri.getQueryParameter("index");
                    // Nothing happens for an empty keyword. Without page data the search opens
                    // with zero ids.
                    if (!StringUtils.isEmpty(keyword)) {
                        logDetailEvent("click_keyword_" + keywordIndex);
                        Intent intent = new Intent(this, SearchActivity.class);
                        intent.putExtra("keyword", keyword);
                        intent.putExtra("from", "content");
                        BaseItem dataItem = getPageData();
                        long groupId2 = 0L;
                        long itemId2 = 0L;
                        int aggrType2 = 0;
                        if (dataItem != null) {
                            groupId2 = dataItem.groupId;
                            itemId2 = dataItem.mItemId;
                            aggrType2 = dataItem.aggrType;
                        }

                        intent.putExtra("group_id", groupId2);
                        intent.putExtra("item_id", itemId2);
                        intent.putExtra("aggr_type", aggrType2);
                        ActivityLauncher.startActivity(this, intent);
                        this.overridePendingTransition(
                                ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_in_right"),
                                ResourceHelper.getInstance().getIdentifier("anim", "jrtt_slide_out_right"));
                    }
                } catch (Exception e) {
                    Logger.w("DetailActivity", "url search excepton: " + url + " " + e);
                }
            } else if ("open_origin_url".equals(host)) {
                try {
                    String targetUrl = uri.getQueryParameter("url");
                    // Only URLs that AppUtil.isHttpUrl accepts are opened; others are silently
                    // ignored.
                    if (AppUtil.isHttpUrl(targetUrl)) {
                        openExternalUrl(webView, targetUrl, true);
                    }
                } catch (Exception e) {
                    Logger.w("DetailActivity", "open_origin_url exception: " + url + " " + e);
                }
            } else if ("article_impression".equals(host)) {
                try {
                    long relatedGroupId = ObjectUtils.parseLong(uri.getQueryParameter("groupid"), 0L);
                    long relatedItemId = ObjectUtils.parseLong(uri.getQueryParameter("item_id"), 0L);
                    int relatedAggrType = ObjectUtils.parseInt(uri.getQueryParameter("aggr_type"), 0);
                    // The impression is recorded only when both the current and the related group
                    // ids are positive; missing or unparsable parameters parse to 0 and are
                    // dropped here.
                    if (item != null && item.groupId > 0L && relatedGroupId > 0L) {
                        appData.recordRelatedImpression(item.groupId, relatedGroupId, relatedItemId, relatedAggrType);
                    }
                } catch (Exception e) {
                }
            } else if (jsBridge != null && jsBridge.canHandle(uri)) {
                try {
                    jsBridge.handleUri(uri);
                } catch (Exception e) {
                    Logger.w("DetailActivity", "TTAndroidObj handleUri exception: " + e);
                }
            }

        }
    }

    /**
     * 打开外链。
     *
     * @param isSource 是否为原文链接，决定记录的事件名
     */
    void openExternalUrl(WebView webView, String url, boolean isSource) {
        try {
            if (Logger.isDebug()) {
                Logger.d("DetailActivity", webView.getUrl() + " " + url);
            }
            if (isSource) {
                logDetailEvent("open_src_url");
            } else {
                logDetailEvent("open_url");
            }
            String pageUrl = webView.getUrl();
            openPageWithReferer(url, true,
                    !AppUtil.isHttpUrl(pageUrl) ? null : pageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 返回 true 表示由本页处理该链接，WebView 不再加载。 */
    boolean shouldInterceptUrl(WebView webView, String url) {
        if (!StringUtils.isEmpty(url) && !this.isDestroyedState()) {
            if (Logger.isDebug()) {
                Logger.v("DetailActivity", "check url: " + System.currentTimeMillis() + " " + url);
            }
            Uri uri = null;
            String scheme = null;

            try {
                uri = Uri.parse(url);
                scheme = uri.getScheme();
            } catch (Exception e) {
            }

            if (uri != null && scheme != null) {
                if (scheme.equals("bytedance")) {
                    handleInternalUrl(webView, url);
                } else {
                    if (AppUtil.isHttpUrl(url)) {
                        webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_client_transform_key"), null);
                        webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_transform_key"), null);
                        webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_support_js"), null);
                        updateReadPercent();
                        recordPageVisit(url);
                        CommentPageHolder cph = pageHolder;
                        if (cph != null) {
                            cph.webClient.onOverrideUrl(webView, url);
                        }

                        // False lets the WebView load the http page itself, after the transform
                        // and JS tags are cleared, read progress is saved and the visit is
                        // recorded.
                        return false;
                    }

                    if (!scheme.equals("about") && !"about:blank".equals(url)) {
                        try {
                            // sslocal 与 localsdk 协议先转换再处理
                            if (scheme.equals("sslocal") || scheme.equals("localsdk")) {
                                // Converts sslocal and localsdk links first so that
                                // appData.interceptUrl and AppUtil.openUrl see the converted form.
                                url = ActivityLauncher.convertLocalUrl(url);
                            }

                            // appData gets the first chance to consume the link; only when it
                            // declines is the URL opened outside the WebView.
                            if (!appData.interceptUrl(url)) {
                                AppUtil.openUrl(this, url);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_transform_key"), null);
                        // about pages, including about:blank, are left to the WebView after only
                        // the transform tag is cleared.
                        return false;
                    }
                }
            }
        }

        // Default result is true, meaning the WebView loads nothing itself: empty URLs, a
        // destroyed activity, unparsable URLs, bytedance links and links handed to other handlers
        // all end here.
        return true;
    }

    /**
     * WebViewClient.onReceivedError 的处理。
     */
    void handleReceivedError(WebView webView, int errorCode,
                             String description, String failingUrl) {
        if (Logger.isDebug()) {
            Logger.v("DetailActivity", "onReceivedError " + errorCode + " " + description);
        }

        if (!this.isDestroyedState()) {
            CommentPageHolder holder = pageHolder;
            if (holder != null) {
                holder.webClient.onReceivedError(webView, errorCode, failingUrl);
            }
        }
    }

    /**
     * WebViewClient.onPageStarted 的处理。
     */
    void handlePageStarted(WebView webView, String url) {
        if (Logger.isDebug()) {
            Logger.v("DetailActivity", "onPageStarted " + url + " " + webView.getOriginalUrl());
        }

        CommentPageHolder holder = pageHolder;
        if (holder != null) {
            // Reset on every navigation; handlePageFinished sets it back to true only for the base
            // page or an http page.
            holder.pageLoaded = false;
            holder.currentPageUrl = url;
        }

        if (holder != null && currentArticle != null) {
            boolean noContent = !holder.hasContent();
            // Base-URL pages report their own URL as the source; any other page reports the
            // article URL.
            if (url.startsWith(this.getBaseUrl())) {
                holder.webClient.onPageStarted(webView, url, noContent,
                        url);
            } else {
                holder.webClient.onPageStarted(webView, url, noContent,
                        currentArticle.articleUrl);
            }

        }
    }

    /**
     * WebViewClient.onPageFinished 的处理：基础页或文章原文加载完成后绑定文章信息，
     * 必要时延迟加载相关推荐。
     */
    void handlePageFinished(final WebView webView, String url) {
        if (!this.isDestroyedState()) {
            if (Logger.isDebug()) {
                Logger.v("DetailActivity", "onPageFinished " + url);
            }

            // about:blank completions are ignored so they never mark the page as loaded.
            if (url != null && !url.equals("about:blank")) {
                CommentPageHolder cph = pageHolder;
                if (cph != null) {
                    ArticleItem item = currentArticle;
                    if (item != null) {
                        boolean isBaseUrl = false;
                        boolean shouldLoadComments = false;
                        // A page under the base URL always counts as the article page. A plain
                        // http page counts only if the item is commentable and its normalized URL
                        // equals the article URL.
                        if (url.startsWith(this.getBaseUrl())) {
                            isBaseUrl = true;
                            cph.pageLoaded = true;
                            shouldLoadComments = true;
                        } else if (AppUtil.isHttpUrl(url)) {
                            cph.pageLoaded = true;
                            if (item.isCommentable()) {
                                webView.getOriginalUrl();
                                String finalUrl = normalizeUrl(url);
                                if (finalUrl != null &&
                                        finalUrl.equals(item.articleUrl)) {
                                    // The same timestamp is used for the read start, the loaded
                                    // time and both queued load-time records, so they all agree.
                                    long now = System.currentTimeMillis();
                                    item.readStartTime = now;
                                    item.loadedTime = now;
                                    articleDbCache.queueLoadTime(item.groupId,
                                            item.mItemId, now, true);
                                    articleDbCache.queueLoadTime(item.groupId,
                                            item.mItemId, now, false);
                                    shouldLoadComments = true;
                                }
                            }
                        }

                        cph.webClient.onPageFinished(webView, url);
                        if (isBaseUrl || shouldLoadComments) {
                            ArticleInfo articleInfo = articleInfoCache.get(item.groupId);
                            long currentTime = System.currentTimeMillis();
                            // Article info younger than 10 minutes (600000 ms) is reused;
                            // otherwise the article is loaded again.
                            if (articleInfo != null &&
                                    currentTime - articleInfo.updateTime < 600000L) {
                                applyArticleInfo(cph, articleInfo, isBaseUrl);
                            } else {
                                loadArticle(item);
                            }
                        }

                        // Related items are fetched only once per detail model, 1000 ms after the
                        // page finishes and only when the URL yields a task key.
                        if (!StringUtils.isEmpty(getOrCreateTaskKey(url))
                                && detailModel != null && detailModel.getRelatedItems().isEmpty()) {
                            handler.postDelayed(new RelatedItemsLoader(this), 1000L);
                        }
                    }
                }
            }
        }
    }

}
