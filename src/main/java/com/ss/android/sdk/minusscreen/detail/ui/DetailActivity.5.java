package com.ss.android.sdk.minusscreen.detail.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.ss.android.common.app.LifecycleHost;
import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.WebViewHelper;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.sdk.analytics.event.EventLogger;
import com.ss.android.sdk.analytics.event.UserStats;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.ImageGalleryHost;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.article.base.app.ImageSizeConfig;
import com.ss.android.sdk.article.base.app.StatusView;
import com.ss.android.sdk.article.base.app.SwipeControlHost;
import com.ss.android.sdk.article.base.app.ThemeColors;
import com.ss.android.sdk.article.base.app.comment.CommentData;
import com.ss.android.sdk.article.base.app.comment.CommentLoader;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentSectionType;
import com.ss.android.sdk.article.base.data.item.BaseItem;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.model.HttpResponse;
import com.ss.android.sdk.article.base.ui.webview.WebViewConfigurator;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleContent;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetailInfo;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.detail.article.CommentListAdapter;
import com.ss.android.sdk.minusscreen.detail.article.DetailInfoHeader;
import com.ss.android.sdk.minusscreen.detail.article.DetailScrollView;
import com.ss.android.sdk.minusscreen.detail.article.ScrollWebView;
import com.ss.android.sdk.minusscreen.detail.bridge.BridgeHandler;
import com.ss.android.sdk.minusscreen.detail.bridge.DetailInfo;
import com.ss.android.sdk.minusscreen.detail.bridge.JsBridge;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article detail screen: the article page loads in a WebView inside a scroll layout, with a
 * comment list below it. The comment list carries two info headers and a status footer.
 */
public class DetailActivity extends SSActivity implements LifecycleHost, UiHandler.Callback, ImageGalleryHost, SwipeControlHost, CommentViewCallbacks, CommentLoader.LoadMoreListener, CommentPoster.CommentPosterListener, ImageProvider.ImageLoadListener, BridgeHandler.Host, CommentListAdapter.Listener {

    public static String sCurrentTag;
    /**
     * Held weakly, so this static does not keep an article alive after nothing else refers to it.
     */
    public static WeakReference<ArticleItem> sArticleRef;

    long adId;
    int aggrType;
    boolean launchedFromTask;
    String networkType;
    int itemImageWidth;
    int downloadProgress;
    int adImageWidth;
    int adContentWidth;
    ImageLoader adProgressBar;
    ImageLoader itemProgressBar;

    protected Context appContext;
    protected LayoutInflater inflater;

    FakeItemKey dataLoader;
    ArticleItem currentItem;
    AppEnvironment appSettings;
    Resources resources;

    private AvatarLoader adDisplayHelper;
    private ImageLoader adClipProgress;
    private int imageAdWidth;
    private UiHandler actionHandler;

    BaseDetailWebClient mWebViewClient;
    DetailChromeClient scriptHandler;

    int displayMode;

    LruMap<ArticleDetailInfo> detailCache;
    LruMap<CommentData> articleCache;

    boolean infoLayerDisabled;
    JsBridge jsBridge;

    AsyncLoader<String, ArticleItem, BaseItem, Void, ArticleContent> contentLoader;
    AsyncLoader<String, ArticleItem, String, Void, ArticleDetailInfo> loadFavoriteTask;
    AsyncLoader<String, Long, Void, Void, HttpResponse> detailLoadTask;

    HttpResponse articleInfo;
    CommentPageHolder viewHolder;

    int bgColor;
    long groupId;
    long itemId;
    final long startTime;

    protected String clickTag;
    protected String extraJson;
    protected long commentGroupId;
    protected boolean fromApn;
    protected boolean noHwAcceleration;
    protected int displayMode2;

    long startTime2;
    long endTime;
    boolean hasPendingLoad;

    String originUrl;
    String deletedHtml;
    int mWapState;

    final View.OnClickListener retryClickListener;

    class PageState {
        int position;
        DetailInfo detail;
    }

    private class ActionHandler extends StatusView {
        public ActionHandler(View view) {
            super(view);
        }

        @Override
        protected void onRetry() {
            reloadComments(2);
        }
    }

    /**
     * Bounded cache keyed by group id. It drops the least recently accessed entry once it grows
     * past maxSize.
     */
    static class LruMap<T> extends LinkedHashMap<Long, T> {
        final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            // The third argument makes the map access-ordered, so get() as well as put() marks an
            // entry as recently used.
            super(initialCapacity, 0.75f, true);
            this.maxSize = maxSize;
            // A size of zero or less is rejected with IllegalArgumentException.
            if (maxSize <= 0)
                throw new IllegalArgumentException("maxSize <= 0");
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> eldest) {
            // Evicts as soon as the map is one entry over the limit, so it never holds more than
            // maxSize entries. With maxSize 3, the fourth distinct put removes the entry read or
            // written longest ago.
            return size() > maxSize;
        }
    }

    static class PageInfo {
        public String url;
        public int screenCount;
        public int maxScrollHeight;
        public float percentage;
        public int loadCount = 0;

        private PageInfo() {
        }

        @Override
        public String toString() {
            return "url = " + url + ", screencount = " + screenCount + ", precentage = " + percentage +
                   ", maxscrollheight = " + maxScrollHeight;
        }
    }

    private void showMobileNetworkDialog(Context context) {
        AlertDialog.Builder builder = appSettings.createDialogBuilder(context);
        long curMediaId = getMediaId();
        // Group id 0 is logged and passed on when there is no page data.
        long groupId = (getPageData() == null) ? 0L : getPageData().groupId;
        builder.setMessage(ResourceHelper.getInstance().getIdentifier("string", "jrtt_video_mobile_play_dlg_content"));
        builder.setPositiveButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_video_mobile_play"),
                new VideoPlayConfirmListener(this, curMediaId, groupId, context));
        builder.setNegativeButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_video_mobile_stop"),
                new VideoPlayCancelListener(this, curMediaId, groupId, context));
        EventLogger.onEvent(context, "video", "net_alert_show", groupId, curMediaId);
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick play or
        // stop.
        builder.setCancelable(false);
        builder.show();
    }

    private void updateRetryText(CommentPageHolder holder) {
        // Only a Button retry view gets its label changed. When offline it shows the network retry
        // text instead of the plain retry text.
        if (holder != null && holder.retryView instanceof Button) {
            if (!NetworkUtils.isNetworkAvailable(DetailActivity.this))
                ((Button) holder.retryView).setText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_network_retry"));
            else
                ((Button) holder.retryView)
                        .setText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_label_retry"));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupPage(View view) {

        CommentPageHolder holder = new CommentPageHolder();
        holder.scrollLayout = (DetailScrollView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_layout"));
        holder.webView = (ScrollWebView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_top_webview"));
        holder.listView = (ListView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_bottom_listview"));
        holder.webAltView = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_wv_alt_view"));
        holder.transformLoadingText = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_wv_transform_loading"));
        holder.altView = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_alt_view"));
        holder.retryView = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_retry"));
        holder.progressBar = (ProgressBar) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_progressbar"));
        holder.detailLoadingView = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_loading"));
        holder.nightModeOverlay = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_night_mode_overlay"));

        // The views found above are used without null checks, so the layout must contain every one
        // of these ids.
        holder.retryView.setOnClickListener(retryClickListener);
        boolean hwAcc = !noHwAcceleration;
        // Before Jelly Bean, hardware acceleration stays off whatever noHwAcceleration says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            hwAcc = false;
        holder.detailLoadingView.setVisibility(appSettings.showDetailLoading() ? View.VISIBLE : View.GONE);

        WebViewConfigurator.with(this).enableHardwareAcceleration(hwAcc).apply(holder.webView);

        holder.webView.setWebViewClient(mWebViewClient);
        holder.webView.setWebChromeClient(scriptHandler);
        WebViewHelper.setEnabled(true);
        String ua = holder.webView.getSettings().getUserAgentString();
        if (!StringUtils.isEmpty(ua)) {
            UserStats.setUserAgent(ua);
        }
        // The settings may supply a custom user agent for the article page.
        originUrl = appSettings.getCustomUserAgent(this, holder.webView);

        if (!StringUtils.isEmpty(originUrl)) {
            holder.webView.getSettings().setUserAgentString(originUrl);
        }
        networkType = appSettings.getNetworkType();

        holder.webView.setDownloadListener(new WebDownloadListener(this));
        holder.webView.setOnScrollChangeListener(new WebScrollListener(this));

        // The bridge is created and attached only on the first call. Later calls keep the existing
        // bridge on the WebView it was first attached to.
        if (jsBridge == null) {
            jsBridge = new JsBridge(appSettings, this);
            jsBridge.attach(holder.webView);
        }

        view.setTag(holder);

        ImageSizeConfig.init(appSettings.getImageSizeSmall(), appSettings.getImageSizeMedium(), appSettings.getImageSizeLarge());

        holder.commentAdapter = new CommentListAdapter(appContext, CommentSectionType.TRIPLE_SECTION, null, this);
        holder.commentAdapter.setArticle(getPageData());
        holder.commentAdapter.setShowHeader(false);
        holder.commentAdapter.setListener(this);
        holder.commentAdapter.bindListView(holder.listView);

        View footer = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_ss_new_comment_footer"), holder.listView,
                false);
        View footerContent = footer.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_footer_content"));
        holder.footerStatusView = new ActionHandler(footerContent);
        holder.footerStatusView.reset();
        holder.moreText = (TextView) footer.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ss_more"));
        // The footer and both headers are added before setAdapter. On platforms before KitKat,
        // ListView throws if a header or footer is added after the adapter is set.
        holder.listView.addFooterView(footer, null, false);

        View header = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_detail_info_first_header"), holder.listView,
                false);
        View headerSecond = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "jrtt_detail_info_second_header"), holder.listView,
                false);
        holder.scrollLayout.setHeaderAndFooter(header, footer);
        // The info layer is off if either the activity flag or the setting disables it.
        holder.scrollLayout.setDisableInfoLayer(infoLayerDisabled || !appSettings.isInfoLayerEnabled());
        holder.infoHeader = new DetailInfoHeader(this, actionHandler,
                inflater, header, headerSecond, adDisplayHelper, adClipProgress, itemProgressBar, adProgressBar,
                itemImageWidth,
                downloadProgress, adImageWidth, adContentWidth, imageAdWidth);
        holder.infoHeader.titleView.setOnClickListener(new InfoHeaderClickListener(this));
        InfoActionClickListener f = new InfoActionClickListener(this);
        holder.infoHeader.likeView.setOnClickListener(f);
        holder.infoHeader.dislikeView.setOnClickListener(f);

        holder.listView.addHeaderView(header, null, false);
        holder.listView.addHeaderView(headerSecond, null, false);
        holder.listView.setAdapter(holder.commentAdapter);
        holder.listView.setRecyclerListener(holder.commentAdapter);
        holder.listView.setOnScrollListener(new CommentListScrollListener(this));

        // Assigned last, so bindCurrentArticle does nothing until setup has finished.
        this.viewHolder = holder;
    }

    private void bindCurrentArticle() {
        final CommentPageHolder vh = this.viewHolder;
        if (vh == null)
            return;

        vh.scrollLayout.setMyOnChangedListener(new ScrollLayoutChangeListener(this, vh));
        // Clears back/forward history so navigation cannot return to pages of the previously shown
        // article.
        if (vh.webView.canGoBack() || vh.webView.canGoForward()) vh.webView.clearHistory();
        vh.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_history_key"), null);
        // These per-article flags must be reset before loadArticle, which sets contentLoaded again
        // when a page load starts.
        vh.webFinished = false;
        vh.transformed = false;
        vh.impressionSent = false;
        vh.pageFinished = false;
        vh.contentLoaded = false;
        vh.showCommentsOnLayout = false;
        vh.commentAdapter.setCommentData((CommentData) null);
        vh.commentAdapter.notifyDataSetChanged();
        final ArticleItem article = this.currentItem;
        final long mediaId = adId;
        // Falls back to the activity's group id when there is no article. The comment adapter only
        // gets a group id when it is positive.
        long groupId = this.groupId;
        vh.infoHeader.bindArticle(article);
        if (article != null)
            groupId = article.groupId;
        if (groupId > 0L)
            vh.commentAdapter.setGroupId(String.valueOf(groupId));
        vh.scrollLayout.scrollTo(0, 0);
        // Jump to the comments once when the article opened is the one the comments were requested for.
        if (article != null && (article.groupId == commentGroupId) && commentGroupId > 0L && !hasPendingLoad) {
            // Set once and never cleared here, so the jump to comments happens at most once per
            // activity.
            hasPendingLoad = true;
            vh.showCommentsOnLayout = true;
            vh.scrollLayout.setShowBottomViewOnFirstLayout(true);
        }
        loadArticle(vh, article, groupId, mediaId, false);
        applyNightMode(vh, appSettings.isNightMode());
        updateArticleViews(vh, article);
        updateBottomBar();
        updateFooterVisibility();
    }

    public int getArticleDisplayType() {
        final ArticleItem data = getPageData();
        return data == null ? 0 : data.getDisplayType();
    }

    /**
     * Returns the URL actually loaded, including any appended fragment, or "" when there is no
     * holder.
     */
    String loadWebUrl(CommentPageHolder holder, String url, boolean enableJs) {
        if (holder == null)
            return "";
        holder.scrollLayout.setVisibility(View.VISIBLE);
        if (enableJs) {
            boolean night = appSettings.isNightMode();
            holder.webView.setBackgroundColor(resources.getColor(ThemeColors.getBackgroundColorRes(bgColor, night)));
        }
        holder.webAltView.setVisibility(View.INVISIBLE);
        holder.altView.setVisibility(View.GONE);
        holder.retryView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        updateFooterVisibility();
        holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_history_key"), null);

        // Marks content as loaded as soon as the load is issued, without waiting for the page to
        // finish.
        holder.contentLoaded = true;
        if (enableJs) {
            // Pass font size, day mode and image mode to the page in the URL fragment.
            final String lastDisplayMode;
            // Font code from displayMode: 1 gives s, 2 gives l, 3 gives xl, and any other value,
            // including 0, gives m.
            if (displayMode == 1)
                lastDisplayMode = "s";
            else if (displayMode == 2)
                lastDisplayMode = "l";
            else if (displayMode == 3)
                lastDisplayMode = "xl";
            else
                lastDisplayMode = "m";
            int imageMode = appSettings.getLoadImagePref();
            NetworkUtils.NetworkType curNetwork = NetworkUtils.getNetworkType(appContext);
            // Images are on only with a connection, and then either on Wi-Fi or when image mode is
            // not 2. On a mobile network with image mode 2 they are off.
            boolean imageOn = ((curNetwork != NetworkUtils.NetworkType.NONE) && (curNetwork == NetworkUtils.NetworkType.WIFI || imageMode != 2));

            boolean dayMode = !appSettings.isNightMode();

            StringBuilder sb = new StringBuilder(url);
            if (null != url && url.indexOf('#') > 0)
                sb.append('&');
            else
                sb.append('#');
            sb.append("tt_font=").append(lastDisplayMode);
            sb.append("&tt_daymode=").append(dayMode ? 1 : 0);
            sb.append("&tt_image=").append(imageOn ? 1 : 0);
            sb.append("&tt_from=app");
            url = sb.toString();
        }
        // Tagged with TRUE when JavaScript is enabled and null otherwise, so readers test for
        // presence.
        holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_support_js"), enableJs ? Boolean.TRUE : null);
        holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_client_transform_key"), null);
        holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_transform_key"), null);

        AppUtil.loadWebViewUrl(url, holder.webView);

        setLoadingUrl(url);

        if (currentItem != null)
            saveArticle(currentItem);

        onPageLoadStarted(holder);

        return url;
    }

    /**
     * There are three paths: an article URL loads in the WebView; an article with no URL or HTML
     * is fetched through contentLoader; otherwise the HTML (deletedHtml for a deleted article) is
     * shown.
     */
    void loadArticle(CommentPageHolder holder, ArticleItem article, long groupId, long mediaId, boolean enableSetHistory) {
        if (holder == null)
            return;

        boolean enableJs = false;
        String directUrl = null;
        String url = null;
        int uiMode = 0;
        long articleItemId = 0L;
        if (article != null) {
            groupId = article.groupId;
            articleItemId = article.mItemId;
            uiMode = article.aggrType;
            if (article.deleted) {
                url = deletedHtml;
            } else if (article.hasArticleUrl()) {
                directUrl = article.articleUrl;
                enableJs = article.isJsEnabled();
                if (article.isWebArticle() && mediaId <= 0L) {
                }
            }
        }
        if (!StringUtils.isEmpty(directUrl)) {
            // On a first load with no media id, the page is fetched through detailLoadTask while
            // the disabled alternate view is shown, rather than loading the WebView directly.
            if (!enableSetHistory && mediaId <= 0L) {
                holder.scrollLayout.setVisibility(View.VISIBLE);
                holder.altView.setVisibility(View.GONE);
                holder.webAltView.setVisibility(View.VISIBLE);
                holder.webAltView.setEnabled(false);
                holder.transformLoadingText.setVisibility(View.GONE);
                updateFooterVisibility();
                detailLoadTask.loadData(directUrl, Long.valueOf(groupId), null, null);
                mWapState = 2;
            } else {
                // When the WebView already shows this URL, it is first sent to about:blank so the
                // following load starts a new page.
                if (directUrl.equals(holder.webView.getUrl()))
                    WebViewUtils.loadUrl(holder.webView, "about:blank");
                // Reuse the prefetched page address when it matches the article URL.
                HttpResponse lastInfo = articleInfo;
                // The prefetched response is used only with status 200, non-empty content and an
                // address isSameUrl accepts. Its URL then replaces the article URL.
                if (lastInfo != null && lastInfo.statusCode == 200 && !StringUtils.isEmpty(lastInfo.content)
                        && AppUtil.isSameUrl(lastInfo.url, directUrl))
                    directUrl = lastInfo.url;
                if (mWebViewClient != null && mediaId <= 0L)
                    mWebViewClient.setPendingUrl(directUrl);
                String loadedUrl = loadWebUrl(holder, directUrl, enableJs);
                // The loaded URL is recorded for history clearing only when the caller asked for
                // it.
                if (enableSetHistory)
                    holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_clear_history_key"), loadedUrl);
            }
        } else if (StringUtils.isEmpty(url)) {
            holder.scrollLayout.setVisibility(View.GONE);
            holder.altView.setVisibility(View.VISIBLE);
            holder.retryView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            String articleKey;
            ArticleItem articleInfo;
            if (article != null) {
                articleKey = article.getItemKey();
                articleInfo = article;
            } else {
                // Without an article, the key and item are built from the activity's own group id,
                // item id and aggregation type.
                articleKey = ArticleItem.buildItemKey(this.groupId, this.itemId);
                articleInfo = new ArticleItem(this.groupId, this.itemId, aggrType);
            }
            contentLoader.loadData(articleKey, article, articleInfo, null);
        } else {
            loadHtmlContent(holder, url);
        }

        if (holder.contentLoaded) {
            long curTime = System.currentTimeMillis();
            // Saves the article only when it was fetched less than 60000 ms (one minute) ago.
            if (article != null && curTime - article.fetchTime < 60000L) {
                saveArticle(article);
            }
            // Timing starts only when no start is recorded. refreshPage resets the start to 0
            // before starting it again.
            if (startTime2 <= 0L) {
                startTime2 = curTime;
                dataLoader = new FakeItemKey(groupId, articleItemId, uiMode);
                endTime = mediaId;
            }
        }

        holder.infoHeader.bindArticle(article);
        loadArticleDetailInfo(article);
        bindArticleInfo(article, holder);
    }

    void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Local object that shadows the extraJson field. It wraps the download details under
            // ext_json with the label "browser".
            JSONObject extraJson = new JSONObject();
            JSONObject json = new JSONObject();
            try {
                json.put("url", url);
                json.put("ad_id", adId);
                String refer = null;
                if (viewHolder != null && viewHolder.webView != null) {
                    refer = viewHolder.webView.getUrl();
                    json.put("referer_url", refer);
                }
                if (currentItem != null) {
                    json.put("group_id", currentItem.groupId);
                    // init_url is added only when the page being shown differs from the article's
                    // own URL.
                    if (!StringUtils.isEmpty(refer) && !refer.equals(currentItem.articleUrl))
                        json.put("init_url", currentItem.articleUrl);
                }
                extraJson.put("label", "browser");
                extraJson.put("ext_json", json);
            } catch (JSONException e) {

            }
            AppUtil.handleWebDownload(appContext, appSettings, url, userAgent,
                    contentDisposition, mimetype, contentLength, extraJson, null);
        } catch (Exception e) {
            // Any exception from download handling is logged here and goes no further.
            Logger.w("DetailActivity", "handleDownload exception " + url + " : " + e);
        }
    }

    void loadArticleDetailInfo(ArticleItem article) {
        if (article == null)
            return;
        final ArticleDetailInfo cacheInfo = detailCache.get(article.groupId);
        long curTime = System.currentTimeMillis();
        // Refresh when nothing is cached or the cached info is older than ten minutes.
        if (cacheInfo == null || (curTime - cacheInfo.fetchTime) > 600000L) {
            // When offline, nothing is requested and any stale cached info stays in place.
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                // The source label is "apn" when opened from a push, otherwise the click tag.
                loadFavoriteTask.loadData(article.getItemKey(), article, fromApn ? "apn" : clickTag, null);
            }
        }
    }

    void refreshPage() {
        final CommentPageHolder holder = this.viewHolder;
        final ArticleItem article = this.currentItem;
        final long mediaId = adId;
        // Stay-time tracking is reset on every refresh and restarted only when content is already
        // loaded.
        startTime2 = 0L;
        dataLoader = null;
        if (article != null) {
            if (holder != null && holder.pageFinished) {
                saveArticle(article);
            }
            if (holder != null && holder.contentLoaded) {
                startTime2 = System.currentTimeMillis();
                dataLoader = new FakeItemKey(article.groupId, article.mItemId, article.aggrType);
                endTime = mediaId;
            }
        }
        // Reloads only when not launched from a task and nothing is loaded. A visible progress bar
        // means a load is already running, so none is started then.
        if (!launchedFromTask && article != null && holder != null && !holder.contentLoaded && holder.progressBar.getVisibility() != View.VISIBLE) {
            loadArticle(holder, article, article.groupId, mediaId, false);
        }
        boolean show = true;
        if (holder != null && holder.usesWebContent(article)) {
            int progress = holder.webView.getProgress();
            // A progress strictly between 0 and 100 means the page is still loading. In that case
            // the progress bar stays and no hide is scheduled.
            if (progress > 0 && progress < 100) {
                updateProgress(progress);
                show = false;
            }
        }
        if (show)
            scheduleHideProgress();

        // Comments come from the cache by group id. With no article, null is bound.
        CommentData commentData = (article == null) ? null : articleCache.get(article.groupId);
        if (holder != null)
            bindComments(holder, article, commentData);
    }
}
