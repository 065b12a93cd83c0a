package com.ss.android.sdk.minusscreen.detail.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.ss.android.sdk.core.ui.ActivityComponent;
import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UIUtils;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.DefaultArticleHelper;
import com.ss.android.sdk.article.base.app.ImageGalleryHost;
import com.ss.android.sdk.article.base.app.LargeImageLoader;
import com.ss.android.sdk.article.base.app.PopupToast;
import com.ss.android.sdk.article.base.app.SwipeControlHost;
import com.ss.android.sdk.article.base.app.comment.CommentItem;
import com.ss.android.sdk.article.base.app.comment.CommentList;
import com.ss.android.sdk.article.base.app.comment.CommentListLoader;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.data.item.ItemRequest;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.model.ItemDetail;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.common.model.Article;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;
import com.ss.android.sdk.minusscreen.common.settings.AppSettings;
import com.ss.android.sdk.minusscreen.detail.article.CommentAdapter;
import com.ss.android.sdk.minusscreen.detail.presenter.DetailPage;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;
import com.ss.android.sdk.minusscreen.detail.presenter.ImageGalleryDialog;
import com.ss.android.sdk.minusscreen.detail.videostatistics.VideoController;
import com.ss.android.sdk.minusscreen.detail.videostatistics.VideoPlayerCallback;
import com.ss.android.sdk.analytics.event.EventLogger;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends SSActivity
        implements ActivityComponent, UiHandler.Callback,
        ImageGalleryHost, SwipeControlHost, CommentViewCallbacks,
        CommentListLoader.LoadMoreListener, CommentPoster.CommentPosterListener,
        ImageProvider.ImageLoadListener, EssayPresenter.ViewListener,
        CommentAdapter.CommentActionListener {

    final long minAliveMillis;

    private int pendingTextSize;
    private int fontSizeIndex;
    private int orientationMode;
    private int searchMode;


    static class PageInfo {

        public String url;
        public float percentage;
        public int screenCount;
        public int maxScrollHeight;
        public int loadCount = 0;

        private PageInfo() {
        }

        @Override
        public String toString() {
            return "url = " + this.url + ", screencount = " + this.screenCount + ", precentage = " + this.percentage + ", maxscrollheight = " + this.maxScrollHeight;
        }
    }

    public static String currentUrl;

    private String commentTag;
    private String pendingUrl;

    private VideoPlayerCallback adLoader2;
    /**
     * Static and shared across instances; the weak reference does not keep the article alive.
     */
    public static WeakReference<Article> currentArticleRef;


    protected LayoutInflater inflater;
    TextView infoTitle;
    EditText commentInput;
    View rootView;
    View footerView2;
    protected Context appContext;
    AppSettings appSettings;
    EssayPresenter essayPresenter;
    ImageGalleryDialog detailRequester;
    PopupToast popupToast;
    ViewHolder viewHolder;
    BaseDetailWebClient mWebViewClient;
    DetailChromeClient scriptHandler;

    int fromType;
    String category;
    protected String clickTag;
    protected String extraJson;
    protected boolean stateFlag;
    protected WeakReference<Dialog> dialogRef;
    long groupId;
    long fromGroupId;
    long timestamp;

    //--------------------------------- Loader & Callback ---------------------------------

    AsyncLoader<String, Article, String, Void, ArticleDetail> commentLoader;
    AsyncLoader<String, Article, ItemRequest, Void, ArticleDetail> articleLoadTask;
    AsyncLoader<String, Long, Void, Void, ItemDetail> detailLoadTask;
    AsyncLoader<String, Article, ItemRequest, Void, ArticleDetail> contentLoader;
    AsyncLoader<String, Article, String, Void, ArticleInfo> loadFavoriteTask;
    AsyncLoader<Long, CommentItem, Void, Void, Boolean> commentLoadTask;


    LruMap<ArticleInfo> detailCache;
    LruMap<CommentList> articleCache;
    ArticleDetail currentArticle;

    float density;
    int displayMode;
    int bgColor;
    String cacheKey;
    String deletedHtml;
    boolean isDetailLoading;

    final VideoController.CloseListener adListener;

    protected CancelChecker asyncHelper;
    LargeImageLoader adHelper2;
    DefaultArticleHelper imageHelper;

    void initLoaders() {
        inflater = LayoutInflater.from(this);
        displayMode = appSettings.getFontSizePref();
        density = getResources().getDisplayMetrics().density;
        bgColor = ResourceHelper.getInstance().getResId("color", "jrtt_activity_bg_color");
        // Both caches hold at most 8 entries; putting a ninth drops whichever entry was used
        // longest ago.
        detailCache = new LruMap<>(8, 8);
        articleCache = new LruMap<>(8, 8);
        articleLoadTask = new AsyncLoader<>(articleCallback);
        contentLoader = new AsyncLoader<>(6, 1, contentCallback);
        commentLoader = new AsyncLoader<>(6, 2, this.detailCallback);
        detailLoadTask = new AsyncLoader<>(6, 1, this.articleCallback2);
        loadFavoriteTask = new AsyncLoader<>(4, 1, commentCallback);
        commentLoadTask = new AsyncLoader<>(4, 1, this.commentCallback2);
        imageHelper = new DefaultArticleHelper(appContext);
        asyncHelper = new CancelChecker();

        // API 11 and later get the caching client; older versions use the base client.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebViewClient = new CacheInterceptClient(this);
        } else {
            mWebViewClient = new BaseDetailWebClient(this);
        }
        scriptHandler = new DetailChromeClient(this);
        ImageProvider.addListener(this);
        cacheKey = appContext.getString(ResourceHelper.getInstance().getResId("string", "jrtt_info_article_deleted"));
        // deletedHtml is the deleted-article message centered in a paragraph.
        StringBuilder builder = new StringBuilder();
        builder.append("<p style=\"text-align: center\">");
        builder.append(cacheKey);
        builder.append("</p>");
        deletedHtml = builder.toString();
        isDetailLoading = appSettings.isDisableArticleInfoLayer();
    }

    protected void logDetailEvent(String tag) {
        EventLogger.onEvent(this, "detail", tag);
    }

    /**
     * Only keys with a positive group id are logged. If building the JSON fails, the event is
     * still sent with whatever fields were put.
     */
    protected void logItemEvent(String label, FakeItemKey fakeItemKey) {
        if (fakeItemKey != null && fakeItemKey.mGroupId > 0L) {
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.put("item_id", fakeItemKey.mItemId);
                extraJson.put("aggr_type", fakeItemKey.mAggrType);
            } catch (JSONException e) {
                // ignored
            }
            EventLogger.onEvent(this, "detail", label, fakeItemKey.mGroupId, 0L, extraJson);
        }
    }


    /**
     * An explicit clickTag always wins. Otherwise the tag comes from fromType: 1 gives
     * "click_headline" for "__all__" or "click_" + category (e.g. "tech" gives "click_tech"); 3, 4
     * and 2 give fixed tags. Any other fromType, or 1 with an empty category, returns the original
     * empty or null value.
     */
    String getClickTag() {
        String mClickTag = this.clickTag;
        if (StringUtils.isEmpty(mClickTag)) {
            if (fromType == 1) {
                if ("__all__".equals(category)) {
                    mClickTag = "click_headline";
                } else if (!StringUtils.isEmpty(category)) {
                    mClickTag = "click_" + category;
                }
            } else if (fromType == 3) {
                mClickTag = "click_search";
            } else if (fromType == 4) {
                mClickTag = "click_pgc_list";
            } else if (fromType == 2) {
                mClickTag = "click_favorite";
            }
        }
        return mClickTag;
    }


    protected void logItemEventAt(String label, FakeItemKey fakeItemKey, long seq) {
        logItemEventWithExtra(label, fakeItemKey, seq, null);
    }

    /**
     * Nothing is logged when label is empty. When extraObj is given, it is modified in place:
     * item_id and aggr_type are added only if absent, so values the caller already set win.
     */
    protected void logItemEventWithExtra(String label, FakeItemKey fakeItemKey, long seq, JSONObject extraObj) {
        String mClickTag = getClickTag();
        if (!StringUtils.isEmpty(label)) {
            long id = fakeItemKey != null ? fakeItemKey.mItemId : 0L;
            int type = fakeItemKey != null ? fakeItemKey.mAggrType : 0;
            JSONObject extra = null;
            try {
                extra = extraObj == null ? new JSONObject() : extraObj;
                if (!extra.has("item_id")) {
                    extra.put("item_id", id);
                }
                if (!extra.has("aggr_type")) {
                    extra.put("aggr_type", type);
                }
            } catch (Exception e) {
                // ignored
            }
            // A null key is logged with group id 0, item_id 0 and aggr_type 0.
            EventLogger.onEvent(this, label, mClickTag, fakeItemKey != null ? fakeItemKey.mGroupId : 0L,
                    seq, extra);
        }
    }

    protected void logGoDetail(FakeItemKey fakeItemKey, long seq) {
        logItemEventWithExtra("go_detail", fakeItemKey, seq, buildExtraJson());
    }

    /**
     * Returns null when there is no extraJson and fromGroupId is not positive. Malformed extraJson
     * is treated as absent. from_gid replaces any from_gid already present in extraJson.
     */
    private JSONObject buildExtraJson() {
        JSONObject extra = null;
        try {
            if (!StringUtils.isEmpty(this.extraJson)) {
                try {
                    extra = new JSONObject(this.extraJson);
                } catch (Exception e) {
                    // ignored
                }
            }
            if (this.fromGroupId > 0L) {
                if (extra == null) {
                    extra = new JSONObject();
                }
                extra.put("from_gid", this.fromGroupId);
            }
        } catch (JSONException e) {
            // ignored
        }
        return extra;
    }

    void applyDetailResult(Article article) {
        if (article != null) {
            updateCommentCount();
            if (essayPresenter != null) {
                this.commentInput.setTag(getDisplayTitle(article));
            }
            this.infoTitle.setText(article.mTitle);
        }
    }


    void embedContextInfo(ViewHolder holder, ArticleInfo info, boolean insertContext) {
        boolean scriptLoaded = true;
        if ((info != null) && (holder != null)) {
            String contextDiv = info.contextDiv;
            boolean divInserted;
            // The div is inserted only when asked for and contextDiv is non-empty. The info script
            // runs independently of it, and both flags feed only the debug log.
            if (insertContext && !StringUtils.isEmpty(contextDiv)) {
                String script = "javascript:insertDiv(" + contextDiv + ")";
                WebViewUtils.loadUrl(holder.webView, script);
                divInserted = true;
            } else {
                divInserted = false;
            }
            try {
                if (StringUtils.isEmpty(info.infoScript)) {
                    scriptLoaded = false;
                } else {
                    String script = "javascript:" + info.infoScript;
                    WebViewUtils.loadUrl(holder.webView, script);
                }
            } catch (Exception e) {
                Logger.w("DetailActivity", "load info script exception: " + e);
            }
            if (Logger.debug()) {
                Logger.v("DetailActivity", "embedContextInfo " + this.groupId + " " + divInserted + " " + scriptLoaded);
            }
        }
    }


    @Override
    public void showImageGallery(List<ImageInfo> images, int position) {
        // Does nothing for an empty list, a destroyed view, or while the gallery is already
        // showing.
        if ((images != null) && (!images.isEmpty()) && (!isViewDestroyed()) &&
                ((this.detailRequester == null) || (!this.detailRequester.isShowing()))) {
            // The dialog and its loader are built once and reused for later galleries.
            if (detailRequester == null) {
                DefaultArticleHelper galleryHelper = new DefaultArticleHelper(appContext);
                detailRequester = new ImageGalleryDialog(appContext, galleryHelper, true);
                adHelper2 = new LargeImageLoader(appContext, asyncHelper, imageHelper, detailRequester, detailRequester);
                detailRequester.setImageLoader(adHelper2);
            }
            // Images must be set before show(), and loading starts only after the dialog is
            // visible.
            detailRequester.setImages(images, position);
            detailRequester.show();
            detailRequester.startLoading();
        }
    }

    void openImageViewer(String imageUrl, int pos) {
        if (StringUtils.isEmpty(imageUrl)) {
            return;
        }
        if ((!isViewDestroyed()) && ((this.detailRequester == null) || (!this.detailRequester.isShowing()))) {
            List<ImageInfo> list = new ArrayList<>();
            // The article's own image list is preferred. The tapped URL is used alone only when
            // that list is empty and the URL is http.
            if (this.currentArticle != null && this.currentArticle.images != null) {
                list.addAll(this.currentArticle.images);
            }
            if (list.isEmpty()) {
                if (AppUtil.isHttpUrl(imageUrl)) {
                    list.add(new ImageInfo(imageUrl, null));
                }
            }
            if (!list.isEmpty()) {
                EventLogger.onEvent(this, "image", "enter_detail");
                logDetailEvent("image_button");
                showImageGallery(list, pos);
            }
        }
    }

    /**
     * Acts only while active, when groupID matches the current page's article, and when the dialog
     * held by dialogRef is still showing. dialogRef is cleared before that check, so a repeated
     * call for the same dialog does nothing.
     */
    void shareArticle(long groupID, String html) {
        if (!isActive()) {
            return;
        }
        Article article = getPageData();
        Dialog dialog;
        // check if current article is valid
        if (article != null && article.mGroupId == groupID) {
            dialog = null;
            if (dialogRef != null) {
                dialog = dialogRef.get();
            }
            dialogRef = null;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                if (StringUtils.isEmpty(html)) {
                    UIUtils.displayToast(this,
                            ResourceHelper.getInstance().getResId("string", "jrtt_toast_article_content_not_loaded"));
                    return;
                }
                EventLogger.onEvent(this, "xiangping", "system_share_content");
                try {
                    // Each rewrite runs on the output of the previous one. If any step throws, the
                    // partially rewritten html is still shared.
                    html = html.replaceFirst("\\s*<div\\s+id=\"toggle_img\"\\s*>\\s*<a" +
                            "(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>[^<>]*</a>\\s*</div>\\s*", "");
                    html = html.replaceFirst("<span\\s+class=\"time\"\\s*>[^<>]+</span>",
                            "$0 <br/>" + "-----------------------------"
                                    + "<br/>");
                    html = html.replaceFirst("<div\\s+class=\"title\"\\s*>([^<>]+)</div>",
                            "<b>$1</b><br/>");
                    // Large-image anchors become an <img> of origin_src followed by the URL as
                    // plain text, so the link survives once fromHtml drops the image.
                    html = html.replaceAll("<a\\s+class=\"image\"\\s+href=\"bytedance://large_image[^\"]+\"\\s+origin_src=\"([^\"]+)\"\\s+thumb_src=\"[^\"]+\"(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>\\s*<span\\s+class=\"i-holder\"></span>\\s*<span\\s+class=\"t-holder\"\\s*>[^<>]*</span>", "<img src=\"$1\" /> $1 ");
                    html = html.replaceFirst("<div\\s*id=\"src\">\\s*<a\\s*href=\"([^\"]+)\"\\s*>([^<>]+)</a>\\s*</div>", " ");
                    html = html.replaceAll("<style>[^<>]+</style>", " ");
                } catch (Exception e) {
                    Logger.w("DetailActivity", "convert content exception: " + e);
                }

                Intent intent = new Intent("android.intent.action.SEND");
                intent.setFlags(268435456);
                // appName holds the download-link string and is used as both href and visible
                // text; appContent holds the app name used as the link label.
                String appName = getString(ResourceHelper.getInstance().getResId("string", "jrtt_app_download_content_link"));
                String appContent = getString(ResourceHelper.getInstance().getResId("string", "jrtt_app_name"));
                StringBuilder content = new StringBuilder();
                content.append("<p>(").append(getString(ResourceHelper.getInstance().getResId("string", "jrtt_html_share_text")));
                content.append(" <a href=\"").append(appName).append("\">");
                content.append(appContent).append("</a> ");
                content.append(appName).append(")</p>");
                content.append(html);
                if (!StringUtils.isEmpty(article.mShareUrl)) {
                    content.append("<br/><a href=\"").append(article.mShareUrl).append("\">");
                    content.append(getString(ResourceHelper.getInstance().getResId("string", "jrtt_html_share_view_src"))).append("</a> ").append(article.mShareUrl);
                    String relateDesc = String.format(getString(ResourceHelper.getInstance().getResId("string", "jrtt_html_share_view_comment")), Integer.valueOf(article.mCommentCount));
                    content.append("<br/><a href=\"").append(article.mShareUrl).append("\">");
                    content.append(relateDesc).append("</a> ").append(article.mShareUrl);
                }

                content.append("<p> </p>" + "-----------------------------" + "<br/>");
                content.append(getString(ResourceHelper.getInstance().getResId("string", "jrtt_html_share_slogan")));
                content.append("<p>").append(getString(ResourceHelper.getInstance().getResId("string", "jrtt_html_share_desc"))).append("</p>");
                content.append("<p>").append(getString(ResourceHelper.getInstance().getResId("string", "jrtt_html_share_download")));
                content.append(" <a href=\"").append(appName).append("\">").append(appContent).append("</a> ");
                content.append(appName).append("</p>");
                // Html.fromHtml turns the markup into styled text, so the extra carries formatting
                // rather than raw tags.
                intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(content.toString()));
                intent.putExtra("android.intent.extra.SUBJECT", String.format(getString(ResourceHelper.getInstance().getResId("string", "jrtt_share_subject_fmt")), article.mTitle));
                // The message/rfc822 type offers the chooser mainly to mail-capable apps.
                intent.setType("message/rfc822");
                Intent chooser = Intent
                        .createChooser(intent, this.getResources().getString(ResourceHelper.getInstance().getResId("string", "jrtt_action_html_share")));
                chooser.setFlags(268435456);
                // A failure to start the chooser is swallowed, so the user gets no feedback.
                try {
                    ActivityLauncher.startActivity(this, chooser);
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    void showToastRes(int resId) {
        UIUtils.displayToast(this, resId);
    }

    @Override
    public void updateVideoSize(int height, int width) {
        if (!isViewDestroyed()) {
            // A cancelled toast cannot be reused, so a new one is built.
            if (popupToast == null || popupToast.isCancelled()) {
                popupToast = new PopupToast(this);
            }
            if (rootView != null) {
                popupToast.showView(rootView, height, width);
            }
        }
    }

    /**
     * The fields are positional slots passed to play(): width goes to pendingTextSize, height to
     * fontSizeIndex, left to orientationMode and videoRadio to searchMode. right is not stored.
     */
    public void updateVideoInfo(String videoUrl, int width, int height, int left, int right,
                                int videoRadio) {
        this.pendingUrl = videoUrl;
        this.pendingTextSize = width;
        this.fontSizeIndex = height;
        this.orientationMode = left;
        this.searchMode = videoRadio;
        loadVideoIfReady();
    }

    /**
     * A non-empty commentTag switches playVideo and closeVideoNotice to the image path.
     */
    public void updateVideoCover(String url, int width, int left, int right) {
        this.commentTag = url;
        this.fontSizeIndex = width;
        this.orientationMode = left;
        this.searchMode = right;
        loadVideoIfReady();
    }

    /**
     * Created lazily and cached. Returns null while the holder view is missing, and the close
     * listener is attached only on creation.
     */
    public VideoPlayerCallback getVideoHolder() {
        if (adLoader2 == null) {
            View holderView = this.findViewById(ResourceHelper.getInstance().getResId("id", "jrtt_top_video_holder"));
            if (holderView != null) {
                adLoader2 = new VideoController(this, (ViewGroup) holderView, false);
                ((VideoController) adLoader2).setCloseListener(adListener);
            }
        }
        return adLoader2;
    }

    /**
     * With no network, the notice is closed and a toast shown. Wi-Fi, or mobile playback allowed
     * in settings, plays at once. Otherwise the user is asked to confirm mobile playback.
     */
    private void loadVideoIfReady() {
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            closeVideoNotice();
            showToastRes(ResourceHelper.getInstance().getResId("string", "jrtt_network_unavailable"));
        } else if (NetworkUtils.isWifi(this.appContext)
                || AppSettings.getInstance().isMobileVideoAllowed()) {
            this.playVideo();
        } else {
            showMobileNetworkConfirm(appContext);
        }
    }

    final void playVideo() {
        VideoPlayerCallback videoHolder = this.getVideoHolder();
        if (videoHolder != null) {
            Article pageData = getPageData();
            if (pageData != null) {
                String title = category;
                String url = getPageUrl();
                boolean suc = videoHolder.play(commentTag, title, pageData.mTitle, url,
                        pageData, pendingUrl, pendingTextSize, fontSizeIndex, orientationMode, pageData.mVideoId);
                // The bridge is told only when searchMode is positive and play succeeded. The
                // reported height is the video height minus the footer height, converted to dip;
                // for example, 600 px minus 100 px gives 500 px before conversion.
                if (this.jsBridge != null && searchMode > 0 && suc) {
                    if (StringUtils.isEmpty(commentTag)) {
                        jsBridge.onVideoSizeChanged(searchMode, pendingUrl,
                                UIUtils.pxToDip(this.appContext, videoHolder.getVideoHeight() - this.footerView2.getHeight()));
                    } else {
                        jsBridge.onImageSizeChanged(searchMode, commentTag,
                                UIUtils.pxToDip(this.appContext, videoHolder.getVideoHeight() - this.footerView2.getHeight()));
                    }
                }
            }
        }
    }

    /**
     * Everything, including a null viewHolder, is caught. On any exception, updateAdMargin is
     * skipped.
     */
    final void closeVideoNotice() {
        try {
            ViewHolder holder = this.viewHolder;
            if (StringUtils.isEmpty(commentTag)) {
                WebViewUtils.loadUrl(holder.webView, "javascript:appCloseVideoNoticeWeb(" + toJsStringLiteral(pendingUrl) + ")");
            } else {
                WebViewUtils.loadUrl(holder.webView, "javascript:appCloseVideoNoticeWeb(" + toJsStringLiteral(commentTag) + ")");
            }
            updateAdMargin();
        } catch (Exception e) {
            // ignored
        }
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        // The length + 2 capacity is exact only for purely alphanumeric input; each escaped
        // character adds six characters instead of one.
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * An access-ordered LinkedHashMap, so get() as well as put() moves an entry to the newest end.
     * Once size passes maxSize, the least recently accessed entry is evicted.
     */
    static class LruMap<T> extends LinkedHashMap<Long, T> {

        final int maxSize;

        public LruMap(int maxcap, int capacity) {
            // The superclass is built before maxcap is checked, so a non-positive maxcap still
            // throws, but only after construction. The capacity argument is only the initial table
            // size, not the limit.
            super(capacity, 0.75F, true);
            this.maxSize = maxcap;
            if (maxcap <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> longTEntry) {
            return this.size() > this.maxSize;
        }
    }

    final Map<String, PageState> pageStates;

    public void onRefresh() {
        Article article = this.getPageData();
        if (essayPresenter != null) {
            // A null second argument rebinds the current article with no extra data.
            essayPresenter.bindArticle(article, null);
        }
    }

    /**
     * With interactive features disabled, a hint is shown instead of refreshing comments.
     */
    public void showNextArticle() {
        if (!this.appSettings.isInteractiveEnabled()) {
            showInteractiveHint(1);
        } else {
            refreshCommentList(false, 4, false);
        }
    }

    class PageState {

        DetailPage detail;
        int position;
    }

    AsyncLoader.LoaderCallback<Long, CommentItem, Void, Void, Boolean> commentCallback2;

    AsyncLoader.LoaderCallback<String, Article, String, Void, ArticleInfo> commentCallback;

    AsyncLoader.LoaderCallback<String, Article, String, Void, ArticleDetail> detailCallback;

    AsyncLoader.LoaderCallback<String, Long, Void, Void, ItemDetail> articleCallback2;

    AsyncLoader.LoaderCallback<String, Article, ItemRequest, Void, ArticleDetail> articleCallback;

    AsyncLoader.LoaderCallback<String, Article, ItemRequest, Void, ArticleDetail> contentCallback;

}
