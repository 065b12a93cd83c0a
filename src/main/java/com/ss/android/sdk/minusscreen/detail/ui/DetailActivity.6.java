package com.ss.android.sdk.minusscreen.detail.ui;

import android.content.Context;
import android.view.View;
import com.ss.android.common.app.ActivityListener;
import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.common.util.WebViewUtils;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.ImageGalleryHost;
import com.ss.android.sdk.article.base.app.SwipeControlHost;
import com.ss.android.sdk.article.base.app.comment.CommentAdapter;
import com.ss.android.sdk.article.base.app.comment.CommentData;
import com.ss.android.sdk.article.base.app.comment.CommentList;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.model.HttpResponse;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQueryThread;
import com.ss.android.sdk.minusscreen.detail.article.ArticleInfoLoader;
import com.ss.android.sdk.minusscreen.detail.presenter.DetailDataManager;
import com.ss.android.sdk.minusscreen.detail.presenter.DetailItem;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class DetailActivity extends SSActivity implements ActivityListener,
        UiHandler.Callback,
        ImageGalleryHost, SwipeControlHost, CommentViewCallbacks,
        CommentAdapter.LoadMoreListener, CommentPoster.CommentPosterListener,
        ImageProvider.ImageLoadListener, EssayPresenter.Callback, ArticleInfoLoader.Callback {

    protected Context appContext;
    FakeItemKey dataLoader;
    final long startTime;
    protected String extraJson;
    long startTime2;
    long endTime;
    public static String currentUrl;

    /**
     * A weak reference, so this static does not keep the article alive after the activity is gone.
     */
    public static WeakReference<ArticleItem> currentArticleRef;

    ArticleDbCache mDataManager;

    BaseDetailWebClient mWebViewClient;
    CommentPageHolder viewHolder;

    AppEnvironment appSettings;

    AsyncLoader<String, ArticleItem, SpipeItem, Void, ArticleDetail> articleLoadTask;
    AsyncLoader<String, ArticleItem, String, Void, ArticleDetail> commentLoader;

    HttpResponse articleInfo;
    long groupId;
    long itemId;
    long adId;
    String category;
    int aggrType;
    boolean launchedFromTask;

    String cacheKey;
    String deletedHtml;
    ArticleItem currentItem;
    ArticleDetail currentArticle;

    int displayMode;
    int mWapState;

    AsyncLoader<String, Long, Void, Void, HttpResponse> detailLoadTask;
    AsyncLoader<Long, CommentRequest, Void, Void, Boolean> commentLoadTask;

    class ItemEntry {
        int position;
        DetailItem item;
    }

    void bindArticleView(CommentPageHolder holder, ArticleItem article, CommentData commentData) {
        if (holder == null)
            return;

        holder.commentAdapter.setArticle(article);
        if (commentData != null) {
            holder.commentData = commentData;
            // While this loading flag is set, the loading view wins over any comments already
            // present.
            if (commentData.loadingStates[2]) {
                holder.statusView.showLoading();
            } else if (commentData.recentComments.comments.isEmpty() && commentData.hotComments.comments.isEmpty()) {
                holder.statusView.hide();
                // The empty hint is hidden when either the data or the article bans comments.
                boolean isComplete = commentData.banComment || article.banComment;
                holder.commentAdapter.setEmptyHintVisible(!isComplete);
            } else if (commentData.recentComments.hasMore) {
                holder.statusView.showLoadMore();
            } else {
                holder.statusView.hide();
            }

            holder.commentListAdapter.setCommentData(commentData);
            holder.commentListAdapter.notifyDataSetChanged();
        } else {
            holder.commentData = null;
            if (article != null) {
                if (NetworkUtils.isNetworkAvailable(appContext)) {
                    CommentRequest r = new CommentRequest(0, article, -2, 0, 20, 0L,
                            true);

                    // The load is keyed by the article's groupId, and the view shows loading until
                    // it returns.
                    commentLoadTask.loadData(article.groupId, r, null, null);
                    holder.statusView.showLoading();
                } else {
                    holder.statusView.showNetworkError();
                }
            } else {
                holder.statusView.hide();
            }

            holder.commentListAdapter.setCommentData((CommentData) null);
            holder.commentListAdapter.notifyDataSetChanged();
        }
    }

    //如果持有article信息，保存到数据库
    void saveArticle(ArticleItem article) {
        // The read time is set before the insert, so the stored row carries it.
        if (article != null) {
            article.readTimestamp = System.currentTimeMillis();
            ArticleDbCache mgr = ArticleDbCache.getInstance(appContext);
            // getInstance may give null, in which case nothing is saved or reported.
            if (mgr != null) {
                mgr.insertArticle(article);
                onArticleSaved(article);
            }
        }
    }

    private void onArticleSaved(ArticleItem article) {
    }

    void refreshContent() {
        CommentPageHolder holder = viewHolder;
        if (holder != null) {
            ArticleItem article = currentItem;
            // A task launch may have no item yet, so the key is then built from groupId and
            // itemId.
            if (launchedFromTask || article != null) {
                holder.contentContainer.setVisibility(View.VISIBLE);
                holder.sofaView.setVisibility(View.GONE);

                String id = null;
                ArticleItem artToServer = null;
                if (article != null) {
                    id = article.getItemKey();
                    artToServer = article;
                } else {
                    id = ArticleItem.buildItemKey(groupId, itemId);
                    // A bare item carrying only the ids is sent to the server, while the cached
                    // article passed alongside stays null.
                    artToServer = new ArticleItem(groupId, itemId, aggrType);
                }

                articleLoadTask.loadData(id, article, artToServer, null);
            }
        }
    }

    ArticleDetail fetchArticleDetail(SpipeItem info, boolean inThread) {
        ArticleDetail detail = null;
        // A negative groupId skips the query. Any failure is logged and yields null.
        if (info != null && info.groupId >= 0) {
            try {
                detail = ArticleQueryThread.queryDetail(mDataManager, info.groupId, info.mItemId, info.aggrType, inThread, null);
            } catch (Throwable t) {
                Logger.w("DetailActivity", "get article detail exception: " + t);
            }
        }
        return detail;
    }

    void onArticleRefresh(String id, ArticleItem article, ArticleDetail detail) {
        if (!isActivityDestroyed()) {
            applyDetailResult(detail);
        }
    }

    //获得wap内容
    void onWapContentLoaded(String id, final long gid, HttpResponse response) {
        // This runs before the destroyed check, so every callback applies the font size.
        setFontSize(displayMode);

        if (!isActivityDestroyed() && !StringUtils.isEmpty(id) && response != null) {
            CommentPageHolder holder = viewHolder;
            if (holder != null) {
                final ArticleItem article = currentItem;
                // Responses for an article that is no longer current are dropped.
                if (article != null && article.groupId == gid) {

                    if (Logger.isDebug())
                        Logger.v("DetailActivity", "onWapContentLoaded " + id + " " + response.statusCode + " ");


                    articleInfo = response;
                    // The redirect target is kept only for a 200 response whose final URL differs
                    // from the requested one, and only when the request was for this article's own
                    // URL.
                    String responseUrl = (response.statusCode == 200 && response.finalUrl != null && !response.finalUrl.equals(id) && id.equals(article.articleUrl)) ? response.finalUrl : null;
                    // The wap page is only loaded while a pre-request from applyDetailResult is
                    // pending (state 2). The state is reset to 0 either way, so a repeated
                    // response does not load it again.
                    if (mWapState == 2) {
                        String wapUrl = null;
                        boolean forceWeb;
                        if (article.isWebType()) {
                            wapUrl = article.articleUrl;
                            forceWeb = article.shouldForceWeb();
                            if (responseUrl != null)
                                wapUrl = responseUrl;
                        } else {
                            forceWeb = false;
                        }


                        if (!StringUtils.isEmpty(wapUrl)) {
                            if (adId <= 0 && mWebViewClient != null) {
                                mWebViewClient.setOriginalUrl(wapUrl);
                            }

                            loadWapContent(holder, wapUrl, forceWeb);
                        }
                        mWapState = 0;
                    } else {
                        mWapState = 0;
                    }
                }
            }
        }
    }

    void prepareArticle(ArticleItem article) {
        if (article != null) {
            // A deleted article keeps its ids, but its title becomes cacheKey and its content and
            // comment count are cleared.
            article.deleted = true;
            article.mTitle = cacheKey;
            article.mContent = "";
            article.mCommentCount = 0;
        }
    }

    void applyDetailResult(ArticleDetail detail) {
        String html = null;
        if (detail != null) {
            currentArticle = detail;

            html = detail.content;
            if (currentItem == null && detail.article != null) {
                currentItem = detail.article;
                currentArticleRef = new WeakReference<ArticleItem>(currentItem);
            }

            // The content is cleared on the shared detail once it has been copied out, so a second
            // pass over the same object sees empty html and falls back to its wap URL or to the
            // sofa view.
            detail.content = null;

            if (currentItem != null && detail.deleted) {
                html = deletedHtml;
                prepareArticle(currentItem);
                evictArticle(currentItem.groupId);
            }
        }

        // Without an item there is nothing to bind, so only the sofa view is shown.
        if (currentItem == null) {
            CommentPageHolder holder = viewHolder;
            if (holder != null) {
                clearContent(holder);
                holder.sofaView.setVisibility(View.VISIBLE);
                holder.contentContainer.setVisibility(View.GONE);
            }
            return;
        }

        final ArticleItem article = currentItem;
        String wapUrl = null;
        boolean forceWeb = false;

        // Only type 1 articles carry a wap URL.
        if (article.articleType == 1) {
            wapUrl = article.articleUrl;
            forceWeb = article.shouldForceWeb();
        }

        boolean noContent = StringUtils.isEmpty(html) && StringUtils.isEmpty(wapUrl);

        if (launchedFromTask) {
            CommentPageHolder holder = viewHolder;
            if (noContent) {
                if (holder != null) {
                    clearContent(holder);
                    holder.sofaView.setVisibility(View.VISIBLE);
                    holder.contentContainer.setVisibility(View.GONE);
                }
                return;
            }

            if (holder != null) {
                bindArticle(article);
                bindHolder(article, holder);
                refreshViews();
            }

            onArticleBound(article);

            if (holder != null) {
                holder.commentAdapter.setArticle(article);
            }
        }

        boolean netAvailable = NetworkUtils.isNetworkAvailable(appContext);

        final CommentPageHolder holder = viewHolder;
        // Content is bound only when launched from a task or when the content container is already
        // showing.
        if (holder != null && (launchedFromTask || holder.contentContainer.getVisibility() == View.VISIBLE)) {
            if (article != null && !article.deleted && adId <= 0 && article.canPreload()) {
            }

            // Without an ad, the URL is first requested through detailLoadTask and loaded in
            // onWapContentLoaded. With an ad, it is loaded directly.
            if (!StringUtils.isEmpty(wapUrl)) {
                holder.footerContainer.setVisibility(View.VISIBLE);
                holder.bottomBar.setVisibility(View.GONE);
                holder.refreshView.setVisibility(View.VISIBLE);
                holder.refreshView.setEnabled(false);
                holder.footerView.setVisibility(View.GONE);

                if (adId <= 0) {
                    detailLoadTask.loadData(wapUrl, groupId, null, null);
                    mWapState = 2;
                } else {
                    mWapState = 0;

                    loadWapContent(holder, wapUrl, forceWeb);
                }

            } else {
                if (StringUtils.isEmpty(html)) {
                    clearContent(holder);
                    holder.sofaView.setVisibility(View.VISIBLE);
                    holder.contentContainer.setVisibility(View.GONE);
                } else {
                    bindHtmlContent(holder, html);
                    final long current = System.currentTimeMillis();
                    // expiry in seconds; out-of-range values fall back to 600
                    long detailExpiry = appSettings.getDetailExpireSeconds();
                    // The detail is non-null here, because html can only be non-empty when a
                    // detail was passed in.
                    if (detail.expireSeconds > 0) {
                        detailExpiry = detail.expireSeconds;
                    }
                    if (detailExpiry <= 0 || detailExpiry > 3600) {
                        detailExpiry = 600;
                    }
                    final long timeFromFetched = current - detail.fetchTime;

                    if (Logger.isDebug())
                        Logger.v("DetailActivity", "check refresh: " + current + " - " + detail.fetchTime + " = "
                                + timeFromFetched + "  " + (detailExpiry * 1000));

                    // For example, with an expiry of 600 seconds the page is refreshed once it was
                    // fetched more than 600000 ms ago. Deleted articles are never refreshed.
                    if (!detail.deleted && timeFromFetched > (detailExpiry * 1000)) {
                        if (netAvailable) {

                            final String cid = detail.cid;


                            if (Logger.isDebug())
                                Logger.d("DetailActivity", "try refresh detail: " + article.groupId + " " + cid);

                            String ref = null;
                            if (article != null) {
                                ref = article.getItemKey();
                            } else {
                                ref = ArticleItem.buildItemKey(groupId, itemId);
                            }


                            commentLoader.loadData(ref, article, cid, null);
                        }
                    }
                }
            }

            bindArticleInfo(holder, article);
            onContentBound();
            if (holder.domReady) {
                startTime2 = System.currentTimeMillis();
                dataLoader = new FakeItemKey(article.groupId, article.mItemId,
                        article.aggrType);
                endTime = adId;
            }
        }


        // Comments load only when there was content to show.
        if (launchedFromTask) {
            if (!noContent) {
                loadComments();
            }
        }
    }

    /**
     * Exceptions are swallowed here, and the caller gets null.
     */
    ArticleDetail loadArticleDetail(SpipeItem info, boolean thread) {
        ArticleDetail detail = null;
        try {
            detail = mDataManager.getArticleDetail(info, thread);
        } catch (Exception e) {
        }
        return detail;
    }

    void onArticleLoaded(ArticleItem article, SpipeItem info, ArticleDetail detail) {
        if (!isActivityDestroyed()) {
            String html = null;
            String wapUrl = null;

            if (detail != null) {
                html = detail.content;
                if (detail.deleted) {
                    html = deletedHtml;

                    if (article != null) {
                        prepareArticle(article);
                        evictArticle(article.groupId);
                    }
                } else if (article == null && detail != null && detail.article != null && detail.article.articleType == 1) {
                    wapUrl = detail.article.articleUrl;
                }
            }

            // The info must be non-null, because its groupId is read without a check.
            shareArticle(info.groupId, html);

            // The network is only tried when there is neither html nor a wap URL. Otherwise the
            // result is applied as is, even when it is null.
            if ((StringUtils.isEmpty(html) && StringUtils.isEmpty(wapUrl)) && NetworkUtils.isNetworkAvailable(appContext)) {
                articleLoadTask.loadData(info.getItemKey(), article, info, null);
            } else {
                applyDetailResult(detail);
            }
        }
    }

    ArticleDetail fetchDetailFromNetwork(ArticleItem article, String category) {
        ArticleDetail detail = null;
        try {
            detail = ArticleQueryThread.queryDetail(mDataManager, article.groupId, article.mItemId, article.aggrType, false, category);

        } catch (Throwable t) {
            Logger.w("DetailActivity", "get article detail exception: " + t);
        }
        return detail;
    }

    void rebindRefreshedContent(ArticleItem article, ArticleDetail detail) {
        // A detail for a different group is ignored.
        if (article != null && detail != null && article.groupId == detail.groupId) {
            String html = detail.content;

            if (detail.deleted) {
                html = deletedHtml;

                article.mCommentCount = 0;
                prepareArticle(article);
                evictArticle(article.groupId);
            }

            if (!isActivityDestroyed() && !StringUtils.isEmpty(html)) {
                CommentPageHolder holder = viewHolder;
                ArticleItem curArticle = currentItem;
                // An identity check, so a late refresh is bound only while the same article object
                // is still shown.
                if (holder != null && curArticle != null && curArticle == article) {
                    Logger.d("DetailActivity", "rebind content upon refresh: " + curArticle.groupId);
                    bindHtmlContent(holder, html);
                    bindArticleInfo(holder, curArticle);
                    onContentBound();
                }
            }
        }
    }

    private void evictArticle(long groupIdOfArticle) {
        // Cached comments for the group are dropped so that they are not shown again.
        DetailDataManager.getInstance(this).removeCommentsFor(groupIdOfArticle);
    }

    @Override
    public void onImageLoaded(long group, int img, boolean failed, boolean isImage) {
        if (!isActivityDestroyed() && group > 0 && img >= 0) {
            if (Logger.isDebug())
                Logger.v("DetailActivity", "onRemoteImageLoaded " + group + " " + img + " " + failed + " "
                        + isImage);

            CommentPageHolder holder = viewHolder;
            if (holder != null) {
                // With no current item, the requested groupId is used for the match.
                long articleId = currentItem != null ? currentItem.groupId : groupId;
                if (Logger.isDebug())
                    Logger.v("DetailActivity", "== check image_load_cb " + group + " " + img + " " + articleId + " " + holder.pageFinished);
                // The callback reaches the page only for the shown article and after the DOM is
                // ready. For example, image 2 loaded as an image gives
                // "javascript:image_load_cb(2, false, true)".
                if (articleId == group && holder.domReady) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("javascript:image_load_cb(");
                    sb.append(img);
                    sb.append(", ").append(failed ? "true" : "false");
                    sb.append(", ").append(isImage ? "true" : "false");
                    sb.append(")");

                    WebViewUtils.loadUrl(holder.webView, sb.toString());
                }
            }
        }
    }

    /**
     * A null article returns null without querying, and failures also yield null.
     */
    ArticleInfo loadArticleStats(String id, ArticleItem article, String category) {
        ArticleInfo info = null;
        if (article == null) {
            return null;
        }
        try {
            // The activity's category field and the category argument are passed separately.
            info = ArticleQueryThread.queryArticleInfo(mDataManager, article, adId, this.category, 0, category);
        } catch (Throwable t) {
        }
        return info;
    }

    /**
     * The src list replaces dst entirely, and a null src leaves dst empty.
     */
    void mergeCommentState(CommentList dst, CommentList src) {
        dst.comments.clear();

        if (src != null) {
            dst.comments.addAll(src.comments);
            dst.hasMore = src.hasMore;
            dst.totalCount = src.totalCount;
        }

        // The total is never below the list size. For example, a total of 3 with 5 comments
        // becomes 5.
        if (dst.totalCount < dst.comments.size()) {
            dst.totalCount = dst.comments.size();
        }

        // An empty list cannot have more to load.
        if (dst.comments.isEmpty()) {
            dst.hasMore = false;
        }
    }

    static class PageInfo {
        public String url;
        public int screenCount;
        public float percentage;
        public int maxScrollHeight;
        public int loadCount;

        private PageInfo() {
            loadCount = 0;
        }

        public String toString() {
            return "url = " + url + ", screencount = " + screenCount + ", precentage = "
                    + percentage + ", maxscrollheight = " + maxScrollHeight;
        }

    }

    static class LruMap<T> extends LinkedHashMap<Long, T> {

        final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            // The true flag gives access order, so a get moves the entry to the end.
            super(initialCapacity, 0.75f, true);
            this.maxSize = maxSize;
            // The check runs after super, so a bad size still throws before the map is used.
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> eldest) {
            final int currentSize = size();
            return currentSize > maxSize;
        }
    }
}
