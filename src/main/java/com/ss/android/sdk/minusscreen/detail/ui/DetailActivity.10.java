package com.ss.android.sdk.minusscreen.detail.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.UIUtils;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.detail.article.DetailScrollView;
import com.ss.android.sdk.minusscreen.detail.article.PreferencesDialog;
import com.ss.android.sdk.minusscreen.detail.article.ScrollWebView;
import com.ss.android.sdk.minusscreen.detail.logic.CommentRepository;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class DetailActivity extends SSActivity implements com.ss.android.common.app.LifecycleListener,
		com.ss.android.common.util.UiHandler.Callback, com.ss.android.sdk.article.base.app.DetailPageListener,
		com.ss.android.sdk.article.base.app.CommentListener, com.ss.android.sdk.article.base.app.WebContentListener,
		com.ss.android.sdk.article.base.app.comment.CommentLoader.LoadMoreListener,
		com.ss.android.sdk.article.base.app.comment.CommentPoster.CommentPosterListener,
		ImageProvider.ImageLoadListener, com.ss.android.sdk.minusscreen.detail.logic.CommentBar.Callbacks,
		com.ss.android.sdk.minusscreen.detail.article.CommentAdapter.CommentActionListener
{
	public static WeakReference<com.ss.android.sdk.minusscreen.common.entity.FeedItem> currentArticleRef;
    public static String currentUrl;

	long adId;
	String adSourceTag;
	public com.ss.android.sdk.minusscreen.common.bookmark.BookmarkManager bookmarkManager;
	String category;
	int commentCount;
	com.ss.android.sdk.minusscreen.detail.logic.DetailRecord detailModel;
	long groupId;
	ViewHolder viewHolder;

	com.ss.android.sdk.minusscreen.detail.logic.DetailJsBridge jsBridge;

    com.ss.android.sdk.minusscreen.common.settings.AppSettings appSettings;

	protected com.ss.android.sdk.article.base.config.ArticleSettings articleSettings;

	private com.ss.android.sdk.article.base.model.CommentItem articleCard;

	View commentButton;

	protected int displayMode2;

	View adBannerView;

	private View adCancelButton;

	private View adDownloadButton;

	private ViewStub adBannerStub;

	private boolean adEnabled;

	protected boolean fromApn;

	protected Context appContext;

	com.ss.android.sdk.minusscreen.detail.logic.CommentBar commentBar;

	final Map<String, PageState> pageStates;

	final long startTime;

	class PageState {
		int position; // 从0开始
		com.ss.android.sdk.minusscreen.detail.logic.DetailRecord detail;
	}

	static class ViewHolder {

		public View panelView;
		public TextView titleText;
		public TextView subtitleText;

		public ImageView iconView;

		public DetailScrollView scrollView;
		public ScrollWebView webView;
		public ListView commentListView;
		public ProgressBar progressBar;
		public View sofaView;
		public View altView;
		public View placeholderView;
		public com.ss.android.sdk.minusscreen.detail.article.ArticleInfoHeader infoHeader;
		public com.ss.android.sdk.minusscreen.detail.article.CommentAdapter commentAdapter;
		public com.ss.android.sdk.article.base.app.comment.CommentList commentList;
		public com.ss.android.sdk.article.base.app.ViewActionHelper actionHelper;
		public boolean showOriginal = false;

		public boolean showComments = false;
		public boolean needAutoScroll;

		public boolean urlLoaded;
		public boolean jsReady = false;

		public boolean pendingSwitch = false;
		public boolean imageListLoaded = false;

		public String requestUrl;
		public boolean retryOriginal = false;

		public com.ss.android.sdk.article.base.app.PageTracker pageTracker = new com.ss.android.sdk.article.base.app.PageTracker();

		public int webViewHeight = 0;

		/**
		 * 检测html是否改造过
		 */
		public boolean isTransformRequired(com.ss.android.sdk.minusscreen.common.entity.FeedItem item) {
			// Tags are compared by identity with Boolean.TRUE. They must be set to that exact
			// constant to count as true. A null item never needs transforming.
			return webView.getTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_transform_key")) != Boolean.TRUE
					&& item != null && item.needsTransform();
		}

		public boolean isClientTransformed() {
			return webView.getTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_client_transform_key")) == Boolean.TRUE;
		}

		public boolean isJsSupported() {
			return webView.getTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_support_js")) == Boolean.TRUE;
		}
	}

	private class ActionHandler extends com.ss.android.sdk.article.base.app.ViewActionHelper {
		public ActionHandler(View v) {
			super(v);
		}

		@Override
		protected void onAction() {
			handleAction(2);
		}
	}

    /**
     * Builds the key groupId + "_" + formatted URL and makes sure a PageState exists for it. It
     * also points detailModel at that page's record. An empty argument falls back to the WebView's
     * current URL. When neither gives a URL, it returns null and leaves detailModel unchanged.
     */
    String getOrCreateTaskKey(String url) {
        if (com.ss.android.common.util.StringUtils.isEmpty(url)) {
            url = getCurrentUrl();
        } else {
            url = formatUrl(url);
        }
        String key = null;
        if (!com.ss.android.common.util.StringUtils.isEmpty(url)) {
            long groupId = 0;
            com.ss.android.sdk.minusscreen.common.entity.FeedItem item = getCurrentItem();
            if (item != null) {
                groupId = item.groupId;
            }
            key = String.valueOf(groupId) + "_" + url;
            PageState state = pageStates.get(key);
            if (state == null) {
                state = new PageState();
                state.position = pageStates.size();
                state.detail = new com.ss.android.sdk.minusscreen.detail.logic.DetailRecord(String.valueOf(groupId) + "_" + state.position + "_" + url, 4);
                addTask(state.detail);
                pageStates.put(key, state);
            }
            if (state.detail == null) {
                key = null;
            } else {
                state.detail.update(getReadPosition(), 31);
                detailModel = state.detail;
            }
        }
        return key;
    }

    /**
     * Only the entry whose key equals the given key is stopped. An empty key or an empty map does
     * nothing.
     */
    void stopTask(String key) {
        if (!com.ss.android.common.util.StringUtils.isEmpty(key) && !pageStates.isEmpty()) {
            for (Map.Entry<String, PageState> entry : pageStates.entrySet()) {
                if (key.equals(entry.getKey())) {
                    PageState value = entry.getValue();
                    if (value != null && value.position >= 0 && value.detail != null) {
                        value.detail.stop();
                    }
                }
            }
        }
    }

    /*
     * 持久化存储读评论的进度到DetailModel的m_byteBuff中
     */
    void flushTasks() {
        for (Map.Entry<String, PageState> entry : pageStates.entrySet()) {
            PageState value = entry.getValue();
            if (value != null && value.position >= 0 && value.detail != null) {
                com.ss.android.sdk.article.base.app.record.RecordBuffer byteBuffer = value.detail.buffer;
                if (byteBuffer != null) {
                    com.ss.android.sdk.article.base.app.record.RecordStore.getInstance().save(byteBuffer, value.detail.key);
                }
            }
        }
    }
    
    /**
     * Calls getOrCreateTaskKey first so that the progress goes into the current page's record, not
     * a stale one. The division is integer division: progress 1500 with content height 600 stores
     * 2. A height of zero or less stores nothing, which avoids dividing by zero.
     */
    void updateProgress(int progress) {
        getOrCreateTaskKey("");
        if (detailModel != null) {
            int pageSize = getContentHeight();
            if (pageSize > 0) {
                detailModel.setProgress(progress / pageSize);
            }
        }
    }

    final void updateBookmark() {
        com.ss.android.sdk.minusscreen.common.entity.FeedItem item = getCurrentItem();
        if (bookmarkManager != null && item != null) {
            bookmarkManager.setCategory(category);
            bookmarkManager.update(item, adId, true);
        }
    }

    static class PageInfo {
        private PageInfo() {
        }

        @Override
        public String toString() {
            return "url = " + url + ", screencount = " + screenCount + ", precentage = " + percentage
                    + ", maxscrollheight = " + maxScrollHeight;
        }

        public String url;
        public int screenCount;
        public float percentage;
        public int maxScrollHeight;
        public int loadCount = 0;
    }

    //保证了LinkedHashMap最多保存maxsize个item，超出时会将最常未用到的item删除
    static class LruMap<T> extends LinkedHashMap<Long, T> {

        final int maxSize;

        /**
         * Access order is true, so reads also refresh an entry. With maxSize 3, putting in a
         * fourth key evicts the least recently used one.
         */
        public LruMap(int maxSize, int initialCapacity) {
            super(initialCapacity, 0.75f, true);
            this.maxSize = maxSize;
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> entry) {
            // Called after each insertion, so the map never holds more than maxSize entries
            // afterwards.
            return size() > maxSize;
        }
    }

    private String getCurrentUrl() {
        String url = null;
        if (viewHolder != null && viewHolder.webView != null) {
            url = viewHolder.webView.getOriginalUrl();
            // "about:blank" is treated the same as having no page loaded.
            if (com.ss.android.common.util.StringUtils.isEmpty(url) || url.equals("about:blank")) {
                url = null;
            } else {
                url = formatUrl(url);
            }
        }
        return url;
    }

    static class DetailChromeClient extends com.ss.android.sdk.article.base.ui.webview.BaseWebChromeClient {

        public DetailChromeClient(DetailActivity activity) {
            super(activity);
            // The activity is held weakly so that WebView callbacks do not keep a finished
            // activity alive. Once it has been collected, callbacks are dropped.
            activityRef = new WeakReference<DetailActivity>(activity);
        }

        final WeakReference<DetailActivity> activityRef;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (com.ss.android.common.util.Logger.isDebug()) {
                com.ss.android.common.util.Logger.d("DetailActivity", message + " -- line " + lineNumber);
            }
            // Any exception from the bridge is swallowed, so a console message can never break the
            // page.
            try {
                DetailActivity activity = activityRef.get();
                com.ss.android.sdk.minusscreen.detail.logic.DetailJsBridge bridge = activity != null ? activity.jsBridge : null;
                if (bridge != null) {
                    bridge.onConsoleMessage(message);
                }
            } catch (Exception ie) {

            }
        }
        
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback viewCallback) {
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.showCustomView(view, viewCallback);
            }
        }

        @Override
        public void onHideCustomView() {
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideCustomView();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            DetailActivity activity = activityRef.get();
            com.ss.android.sdk.minusscreen.detail.logic.DetailJsBridge bridge = activity != null ? activity.jsBridge : null;
            if (bridge != null) {
                bridge.onGeolocationPrompt(origin, callback);
            }            
        }
        
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            DetailActivity activity = activityRef.get();
            com.ss.android.sdk.minusscreen.detail.logic.DetailJsBridge bridge = activity != null ? activity.jsBridge : null;
            if (bridge != null) {
                bridge.onGeolocationHidePrompt();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class CacheInterceptClient extends BaseDetailWebClient {

        public CacheInterceptClient(DetailActivity activity) {
            super(activity);
        }

        /**
         * Returns null for everything except the page held in interceptUrl, so the WebView fetches
         * all other resources from the network itself. A cached response is used only when its
         * status is 200 and its body is non-empty.
         */
        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only the main page url (optionally followed by a "tt_font=" fragment) is served from the cache.
            if (com.ss.android.sdk.article.base.url.ArticleUrlChecker.isArticleUrl(url)) {
                final String mainUrl = interceptUrl;
                boolean isMainUrl = false;
                if (url.equals(mainUrl)) {
                    isMainUrl = true;
                } else {
                    int index = url.indexOf('#');
                    if (index > 0) {
                        int indexTtFont = url.indexOf("tt_font=", index);
                        if (indexTtFont > index) {
                            isMainUrl = url.substring(0, indexTtFont - 1).equals(mainUrl);
                        }
                    }
                }
                if (!isMainUrl) {
                    return null;
                }
                if (com.ss.android.common.util.Logger.isDebug()) {
                    com.ss.android.common.util.Logger.d("DetailActivity", "try interceptRequest " + url);
                }
                long start = System.currentTimeMillis();
                com.ss.android.sdk.article.base.model.CachedResponse httpResponse = null;
                DetailActivity activity = activityRef != null ? activityRef.get() : null;
                if (httpResponse == null && activity != null) {
                    httpResponse = activity.getCachedResponse(url);
                }
                android.webkit.WebResourceResponse response = null;
                if (httpResponse != null && httpResponse.statusCode == 200 && httpResponse.body != null &&
                        httpResponse.body.length > 0) {
                    String mime = null;
                    String encoding = null;
                    // An unparsable content type leaves mime and encoding null. A charset the
                    // runtime does not support is dropped, so the stream is handed over without an
                    // encoding.
                    Pair<String, String> mimeInfo = NetworkUtils.parseContentType(httpResponse.contentType);
                    if (mimeInfo != null) {
                        mime = mimeInfo.first;
                        if (mimeInfo.second != null && Charset.isSupported(mimeInfo.second)) {
                            encoding = mimeInfo.second;
                        }
                    }
                    response = new android.webkit.WebResourceResponse(mime, encoding,
                            new ByteArrayInputStream(httpResponse.body));
                }
                if (com.ss.android.common.util.Logger.isDebug()) {
                    com.ss.android.common.util.Logger.d("DetailActivity", "interceptRequest take " +
                            (System.currentTimeMillis() - start) + " ms " + url + " " +
                            (response != null ? "hit memory cache" : "miss"));
                }
                return response;
            } else {
                return null;
            }
        }
    }

    static class BaseDetailWebClient extends WebViewClient {
        /**
         * Volatile because shouldInterceptRequest runs on a WebView background thread, while the
         * URL is set from elsewhere.
         */
        volatile String interceptUrl;

        public BaseDetailWebClient(DetailActivity activity) {
            activityRef = new WeakReference<DetailActivity>(activity);
        }

        final WeakReference<DetailActivity> activityRef;
        
        @Override
        public void onLoadResource(WebView view, String url) {
            if (com.ss.android.common.util.Logger.isDebug() && !com.ss.android.sdk.article.base.url.ArticleUrlChecker.isArticleUrl(url)) {
                com.ss.android.common.util.Logger.d("DetailActivity", "onLoadResource " + url);
            }

            DetailActivity activity = activityRef.get();
            com.ss.android.sdk.minusscreen.detail.logic.DetailJsBridge bridge = activity != null ? activity.jsBridge : null;
            if (bridge != null) {
                try {
                    bridge.onLoadResource(url);
                } catch (Exception ie) {

                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handlePageStarted(view, url);
            }

        }

        public void setInterceptUrl(String url) {
            this.interceptUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DetailActivity activity = activityRef.get();
            // When the activity is gone this returns false, and the WebView loads the URL itself.
            return activity != null && activity.handleUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handlePageFinished(view, url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (com.ss.android.common.util.Logger.isDebug()) {
                com.ss.android.common.util.Logger.v("DetailActivity", "doUpdateVisitedHistory " + url + " " + String.valueOf(isReload));
            }
            // A WebView tagged with a clear-history URL wipes its back/forward list once that URL
            // becomes the original URL. The tag is then removed, so later navigations keep their
            // history.
            dumpHistory(view, "updateHistory");
            String originalUrl = view.getOriginalUrl();
            if (originalUrl != null && originalUrl.equals(view.getTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_clear_history_key")))) {
                if (view.canGoBack() || view.canGoForward()) {
                    view.clearHistory();
                }
                view.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_clear_history_key"), null);
                dumpHistory(view, "updateHistory-clear");
            }
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                // The last argument is true only on the first history update for this WebView. The
                // tag is set to TRUE right after, so every later call passes false.
                activity.handleUpdateHistory(view, url, isReload, !(Boolean.TRUE == view.getTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_history_key"))));
            }
            view.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_history_key"), Boolean.TRUE);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

	@Override
	protected boolean enableSlideBack() {
		return true;
	}

	/**
	 * When comments are banned the button is disabled and hidden. Otherwise the comment bar draft
	 * and the local comment count are reset. Nothing happens without a current item.
	 */
	void updateWriteButton() {
		logDetailEvent("write_button");
		com.ss.android.sdk.minusscreen.common.entity.FeedItem item = getCurrentItem();
		if (item == null) {
			return;
		}
		if (item.banComment) {
			commentButton.setEnabled(false);
			commentButton.setVisibility(View.GONE);
		} else {
			if (commentBar != null) {
				commentBar.updateDraft("", 0, true);
				commentCount = 0;
			}
		}
	}

	/**
	 * Falls back from displayTitle to title to summary. The summary is returned even when empty or
	 * null. A null item gives "".
	 */
	public String getDisplayTitle(final com.ss.android.sdk.minusscreen.common.entity.FeedItem item) {
		return (item == null) ? "" : (!TextUtils.isEmpty(item.displayTitle))
				? item.displayTitle
				: (!TextUtils.isEmpty(item.title))
						? item.title
						: item.summary;
	}

	public void showPreferences() {
		logDetailEvent("preferences");
		PreferencesDialog dialog = new PreferencesDialog(this, appSettings, new PreferencesChangeListener(this));
		// -2 is WRAP_CONTENT for both width and height. It is set before show().
		dialog.getWindow().setLayout(-2, -2);
		dialog.setFontSize(appSettings.getFontSizePref());
		dialog.show();
	}

    @Override
    public void onCommentsLoaded(com.ss.android.sdk.article.base.model.CommentItem loadCommentsResponse) {
        // Results that arrive after the activity is no longer active are ignored. A null response
        // keeps the previous card.
        if (!isActive()) {
            return;
        }
        if (loadCommentsResponse != null) {
            this.articleCard = loadCommentsResponse;
            updateCommentList();
        }
    }

    @Override
    public void onCommentDeleteRequested(com.ss.android.sdk.article.base.model.CommentItem wrapReplies) {
        if (wrapReplies != null && checkUserAndNetwork(wrapReplies.userId)) {
            // The delete goes ahead only after the user confirms. Cancel has no listener and just
            // closes the dialog.
            showDeleteConfirmDialog(this, new DeleteCommentListener(this, wrapReplies));
        }
    }

    /**
     * Returns true only for the logged-in user's own id, and only with network available. A
     * non-positive id or a different user fails silently. Not being logged in, or having no
     * network, shows a toast.
     */
    public boolean checkUserAndNetwork(long userId) {
        if (userId <= 0) {
            return false;
        }
        if (articleSettings.isLogin()) {
            if (articleSettings.getUserId() != userId) {
                return false;
            }
        } else {
            UIUtils.showToast(appContext, ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_hint_not_login"));
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            UIUtils.showToast(appContext, ResourceHelper.getInstance().getIdentifier("string", "jrtt_error_no_network"));
            return false;
        }
        return true;
    }

    private void showDeleteConfirmDialog(Context ctx, DialogInterface.OnClickListener okFunc) {
        if (ctx == null || okFunc == null) {
            return;
        }
        AlertDialog.Builder builder = appSettings.createDialogBuilder(ctx);
        builder.setMessage(ResourceHelper.getInstance().getIdentifier("string", "jrtt_tip_delete_update"));
        builder.setNegativeButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_label_cancel"), null);
        builder.setPositiveButton(ResourceHelper.getInstance().getIdentifier("string", "jrtt_label_ok"), okFunc);
        builder.show();
    }

    /**
     * The comment is removed from the shown list first, and the adapter is refreshed only if it
     * was there. The repository delete runs either way, using groupId 0 when there is no current
     * item.
     */
    private void removeArticle(com.ss.android.sdk.article.base.model.CommentItem article) {
        if (article == null || viewHolder == null || viewHolder.commentList == null) {
            return;
        }
        if (viewHolder.commentList.removeComment(article.id)) {
            viewHolder.commentAdapter.notifyDataSetChanged();
        }
        com.ss.android.sdk.minusscreen.common.entity.FeedItem item = getCurrentItem();
        long id = (item != null ? item.groupId : 0);
        CommentRepository.getInstance(this).deleteComment(id, article.id);
    }

    private void setLikeState(boolean hasLiked) {
        if (viewHolder == null) {
            return;
        }
        com.ss.android.sdk.minusscreen.common.entity.detail.ArticleInfo articleInfo = viewHolder.infoHeader.articleInfo;
        com.ss.android.sdk.minusscreen.common.entity.FeedItem feedItem = viewHolder.infoHeader.feedItem;
        if (feedItem == null || articleInfo == null) {
            return;
        }
        // Both the header's ArticleInfo and the FeedItem are updated so the two counts stay in
        // step. When unliking, each count is clamped at 0 on its own.
        if (hasLiked) {
            articleInfo.likeCount++;
            feedItem.mLikeCount++;
            showIconToast(com.ss.android.sdk.article.base.app.ThemeUtils.getDrawableId(ResourceHelper.getInstance().getIdentifier("drawable", "jrtt_doneicon_popup_textpage"), appSettings.isNightMode()),
                    ResourceHelper.getInstance().getIdentifier("string", "jrtt_article_detail_like_toast"));
        } else {
            articleInfo.likeCount--;
            feedItem.mLikeCount--;
            if (articleInfo.likeCount < 0) {
                articleInfo.likeCount = 0;
            }
            if (feedItem.mLikeCount < 0) {
                feedItem.mLikeCount = 0;
            }
        }
        feedItem.userLike = hasLiked;
        articleInfo.liked = hasLiked;
        syncLikeState(feedItem, adId, hasLiked);
        viewHolder.infoHeader.refresh();
        logDetailEvent(hasLiked ? "like" : "like_cancle");
    }

    /**
     * A ViewStub can only be inflated once. Clearing adBannerStub makes any later call return
     * early instead of inflating again.
     */
    private void showAdBanner() {
        if (!isAdEnabled() || adBannerStub == null) {
            return;
        }
        adBannerHeight = getResources().getDimensionPixelOffset(ResourceHelper.getInstance().getIdentifier("dimen", "jrtt_ad_banner_height"));
        adBannerView = adBannerStub.inflate();
        adBannerStub = null;
        adCancelButton = adBannerView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_detail_ad_banner_cancel"));
        if (adCancelButton != null) {
            adCancelButton.setOnClickListener(new AdBannerCloseListener(this));
        }
        adDownloadButton = adBannerView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "jrtt_ad_banner_download_btn"));
        if (adDownloadButton != null) {
            adDownloadButton.setOnClickListener(new AdBannerDownloadListener(this));
        }
        logDetailEvent("show_transcode_tips");
        // The banner height is converted from px to dip before it is used as the page's top
        // margin.
        setAdMargin(UIUtils.pxToDip(this, adBannerHeight));
    }

    /**
     * Injects a CSS margin-top on the body so that page content starts below the banner. Callers
     * pass the banner height already converted by pxToDip. This needs viewHolder and its webView
     * to be set.
     */
    final void setAdMargin(int px) {
        viewHolder.webView.loadUrl("javascript: document.body.style.marginTop= '" + px + "px';console.log(\"set margin = " + px + "+\");");
    }

    final void openNewsApp() {
        if (PackageUtils.isAppInstalled(this, "com.ss.android.article.news")) {
            // With groupId 0 nothing is opened. A failure to start the activity is only logged.
            if (groupId != 0) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("snssdk143://detail?groupid=" + groupId));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    com.ss.android.common.util.Logger.e("DetailActivity", "No Activity found to handle SCHEME Intent");
                }
            }
        } else {
            startDownload(
                    "https://cdn.example/site/download/app/apk/news_article/5771/apk/NewsArticle_update_v5.7.7_4512763.apk",
                    null, null, null, 0);
        }
    }

    int adBannerHeight;

    /**
     * Puts the margin back only while the banner exists, ads are enabled and the banner is
     * visible.
     */
    private void updateAdMargin() {
        if (adBannerView != null && isAdEnabled() && adBannerView.getVisibility() == View.VISIBLE) {
            setAdMargin(UIUtils.pxToDip(this, adBannerHeight));
        }
    }

    private boolean isAdEnabled() {
        return adEnabled;
    }
}
