package com.ss.android.sdk.minusscreen.detail.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import com.ss.android.common.app.IActivityDelegate;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.article.base.activity.SSActivity;
import com.ss.android.sdk.article.base.app.CommentViewCallbacks;
import com.ss.android.sdk.article.base.app.ImageGalleryHost;
import com.ss.android.sdk.article.base.app.ItemActionHelper;
import com.ss.android.sdk.article.base.app.SwipeControlHost;
import com.ss.android.sdk.article.base.app.ThemeConfig;
import com.ss.android.sdk.article.base.app.comment.CommentAdapter;
import com.ss.android.sdk.article.base.app.comment.CommentData;
import com.ss.android.sdk.article.base.app.comment.CommentList;
import com.ss.android.sdk.article.base.app.comment.CommentPoster;
import com.ss.android.sdk.article.base.app.comment.CommentRequest;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.app.ImageProvider;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;
import com.ss.android.sdk.minusscreen.detail.article.ArticleCommentHelper;
import com.ss.android.sdk.minusscreen.detail.presenter.CommentReplyPresenter;
import com.ss.android.sdk.minusscreen.detail.presenter.DetailData;
import com.ss.android.sdk.minusscreen.detail.presenter.EssayPresenter;
import com.ss.android.sdk.analytics.event.EventLogger;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends SSActivity implements IActivityDelegate, UiHandler.Callback,
	ImageGalleryHost, SwipeControlHost, CommentViewCallbacks, CommentAdapter.LoadMoreListener, CommentPoster.Callback,
	ImageProvider.ImageLoadListener, EssayPresenter.Callbacks, ArticleCommentHelper.ActionListener {

	public static String currentUrl;
	public static WeakReference<ArticleItem> currentArticleRef;
    protected SpipeData spipeData;
    ItemActionHelper itemActionHelper;
    protected Context appContext;
	ArticleDetail currentArticle;
    ArticleItem currentItem;
	SwipeOverlayFrameLayout swipeLayout;
	AppEnvironment appSettings;
	Resources resources;
	EssayPresenter essayPresenter;
	int replyPosition;
	int fontSizeMode; // 0 = m, 1 = s, 2 = l, 3 = xl
	LruMap<ArticleInfo> detailCache;
	LruMap<CommentData> articleCache;
	CommentReplyPresenter replyPresenter;
    CommentPageHolder viewHolder;
	int bgStyle;
	private String growthFrom;
	final long startTime;
    protected boolean jumpToComment;
    boolean isNightMode;
	String sourceUrl;
	int bindCount;
	String deletedHtml;
	boolean contentLoaded;
	private UrlItem pendingComment;

    class PageState {
        int position;
        DetailData detail;
    }

    static class LruMap<T>
        extends LinkedHashMap<Long, T>
    {
        final int maxSize;
        
        public LruMap(int maxSize, int initialCapacity) {
            super(initialCapacity, 0.75f, true);
            this.maxSize = maxSize;
            if (maxSize <= 0)
                throw new IllegalArgumentException("maxSize <= 0");
        }
        
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, T> entry) {
            return size() > maxSize;
        }
    }

    static class PageInfo {
        public String url;
        public int screenCount;
        public int maxScrollHeight;
        public float percentage;
        public int loadCount = 0;

        @Override
        public String toString() {
            return "url = " + this.url + ", screencount = " + this.screenCount + ", precentage = "
                    + this.percentage + ", maxscrollheight = " + this.maxScrollHeight;
        }
        
        private PageInfo() {
        }
    }
	
    void onCommentLoaded(CommentRequest req, boolean valid) {
        if (!isViewDestroyed() && req != null && req.item != null) {
            long groupId = req.item.groupId;
            long itemId = req.item.mItemId;
            int itemType = req.item.itemType;

            if (Logger.debug())
                Logger.d("DetailActivity", "onCommentLoaded " + groupId + " " + req.type + " " + req.status + " " + valid);

            CommentPageHolder listener = this.viewHolder;

            if (req.type != -2) {
                if (listener != null && listener.commentAdapter != null) {
                    listener.commentAdapter.setShowFooterFlag(req.showFooter);
                }

                int slotIdx = -1;
                CommentData cachedData = this.articleCache.get(req.item.groupId);

                if (cachedData != null) {
                    CommentList slot = null;
                    CommentList fresh = null;

                    if (req.type == 3) {
                        slotIdx = 0;
                        slot = cachedData.friendList;
                        fresh = req.friendList;
                    } else if (req.type == 1) {
                        slotIdx = 1;
                        slot = cachedData.hotList;
                        fresh = req.hotList;
                    } else if (req.type == 2) {
                        slotIdx = 2;
                        slot = cachedData.recentList;
                        fresh = req.recentList;
                    }

                    if (slotIdx >= 0) {
                        cachedData.loadingFlags[slotIdx] = false;

                        if (slot != null && slot.items != null) {
                            if (!valid) {
                                if (listener != null && listener.commentData == cachedData) {
                                    if (slotIdx == 2) {
                                        listener.statusView.setTryAgain();
                                    } else {
                                        int friendErr = 0;
                                        int otherErr = 0;
                                        if (req.type == 3) {
                                            friendErr = req.errorCode;
                                        } else {
                                            otherErr = req.errorCode;
                                        }
                                        bindCommentFooter(listener.commentAdapter, cachedData, friendErr, otherErr);
                                        listener.commentAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                if (fresh == null) {
                                    fresh = new CommentList();
                                    fresh.hasMore = false;
                                }

                                List<UrlItem> merged = AppUtil.mergeUniqueItems(slot.items, fresh.items);
                                slot.items.addAll(merged);
                                slot.total += req.newTotal;
                                slot.hasMore = fresh.hasMore;

                                if (fresh.items.isEmpty()) {
                                    slot.hasMore = false;
                                }

                                if (listener != null) {
                                    bindCommentFooter(listener.commentAdapter, cachedData, 0, 0);

                                    if (slotIdx == 2) {
                                        if (slot.hasMore) {
                                            listener.statusView.showContentWithMore();
                                        } else {
                                            listener.statusView.hide();
                                        }
                                    }

                                    listener.commentAdapter.notifyDataSetChanged();
                                }
                            }

                            handlePendingComment();
                        }
                    }
                }
            } else if (!valid) {
                if (listener != null) {
                    if (req.errorCode == 12) {
                        listener.statusView.setNeedNetworkText();
                    } else {
                        listener.statusView.setTryAgain();
                    }
                }
            } else {
                CommentData upd = new CommentData(groupId);
                this.articleCache.put(groupId, upd);
                upd.loadTime = System.currentTimeMillis();
                upd.banComment = req.banComment;
                upd.isHotOnly = req.isHot;

                applyCommentList(upd.friendList, req.friendList);
                applyCommentList(upd.hotList, req.hotList);
                applyCommentList(upd.recentList, req.recentList);

                if (listener != null) {
                    listener.commentData = upd;
                    boolean noComments = upd.recentList.items.isEmpty()
                            && upd.hotList.items.isEmpty()
                            && upd.friendList.items.isEmpty();
                    if (noComments) {
                        listener.statusView.hide();
                        boolean banned = upd.banComment || req.item.banComment;
                        listener.diggHelper.refreshState(!banned);
                    } else if (upd.isHotOnly && !listener.showAllComments) {
                        listener.statusView.setMoreText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_label_click_to_view_comments"));
                        listener.statusView.showContentWithMore();
                    } else {
                        listener.statusView.setMoreText(ResourceHelper.getInstance().getIdentifier("string", "jrtt_ss_load_more_comment"));
                        if (upd.recentList.hasMore) {
                            listener.statusView.showContentWithMore();
                        } else {
                            listener.statusView.hide();
                        }
                    }

                    boolean scroll = false;
                    if (upd.isHotOnly && !listener.showAllComments) {
                        listener.commentAdapter.setCommentData((CommentData) null);
                    } else {
                        listener.commentAdapter.setCommentData(upd);
                        if (req.newCount > 0L) {
                            scroll = true;
                        }
                    }

                    listener.commentAdapter.setShowFooterFlag(req.showFooter);
                    listener.commentAdapter.notifyDataSetChanged();

                    if (scroll) {
                        int pos = listener.listView.getHeaderViewsCount();
                        try {
                            listener.listView.setSelection(pos);
                        } catch (Exception e) {
                        }
                    }
                }

                if (req.total >= 0 && req.item != null) {
                    if (req.total < upd.recentList.items.size()) {
                        req.total = upd.recentList.items.size();
                    }
                    upd.totalCount = req.total;

                    if (req.item.mCommentCount != req.total) {
                        req.item.mCommentCount = req.total;
                        ArticleDbCache.getInstance(this.appContext).updateCommentCount(groupId, itemId, req.total);
                        CommentPageHolder holder = this.viewHolder;
                        ArticleItem localItem = this.currentItem;
                        if (holder != null && localItem != null && localItem == req.item) {
                            if (upd.banComment) {
                                req.item.banComment = true;
                            }
                            applyDetailResult(localItem);
                        }
                    }
                }

                handlePendingComment();
            }
        }
    }

    private void handlePendingComment() {
        if (this.jumpToComment) {
            this.jumpToComment = false;
            if (!StringUtils.isEmpty(this.growthFrom)) {
                EventLogger.onEvent(this, "enter_comment", this.growthFrom);
            }
            refreshCommentList(true, 4, true);
        }
    }

    @Override
    public void onCommentSent(UrlItem comment) {
        if (!isViewDestroyed()) {
            CommentPageHolder holder = this.viewHolder;
            if (holder != null) {
                ArticleItem item = this.currentItem;
                if (item != null && comment != null) {
                    boolean sameItem;
                    if (item.groupId == comment.groupId && item.mItemId == comment.itemId) {
                        sameItem = true;
                    } else {
                        sameItem = false;
                    }
                    boolean matches = !sameItem ? item.getItemKey().equals(comment.itemKey) : sameItem;
                    CommentData data = this.articleCache.get(item.groupId);
                    if (data != null) {
                        data.recentList.items.add(0, comment);
                        if (data.totalCount >= 0) {
                            data.totalCount++;
                        }
                    }
                    if (matches && !StringUtils.isEmpty(comment.text)) {
                        item.mCommentCount++;
                        if (holder.commentData == data) {
                            holder.diggHelper.refreshState(false);
                            holder.commentAdapter.notifyDataSetChanged();
                            applyDetailResult(item);
                        }
                        refreshCommentList(true, 2, true);
                        if (this.replyPosition > 0 && this.replyPresenter != null) {
                            this.replyPresenter.onReplySent(this.replyPosition, comment.id);
                        }
                    }
                }
            }
        }
    }

    void onArticleInfoLoaded(ArticleInfo info, ArticleItem parent) {
        if (!isViewDestroyed() && parent != null && parent == this.currentItem) {
            if (info == null) {
                long groupId = 0L;
                if (parent != null) {
                    groupId = parent.groupId;
                }
                if (Logger.debug()) {
                    ToastUtils.show(this.appContext, "load info failed: " + groupId);
                }
            } else {
                if (Logger.debug())
                    Logger.d("DetailActivity", "onArticleInfoLoaded " + info.articleId);

                this.detailCache.put(info.articleId, info);

                this.sourceUrl = info.sourceUrl;
                CommentPageHolder holder = this.viewHolder;
                if (holder != null && !StringUtils.isEmpty(this.sourceUrl)) {
                    holder.headerView.setTitle(this.sourceUrl);
                }

                boolean dataChanged;
                if (info.diggCount >= 0 && parent.diggCount != info.diggCount) {
                    parent.diggCount = info.diggCount;
                    dataChanged = true;
                } else {
                    info.diggCount = -1;
                    dataChanged = false;
                }
                if (info.buryCount >= 0 && parent.buryCount != info.buryCount) {
                    parent.buryCount = info.buryCount;
                    dataChanged = true;
                } else {
                    info.buryCount = -1;
                }
                if (info.hasDigg) {
                    if (!parent.isDigged && !parent.isBuried) {
                        parent.isDigged = true;
                        dataChanged = true;
                    } else {
                        info.hasDigg = false;
                    }
                    info.hasBury = false;
                } else if (info.hasBury) {
                    if (!parent.isDigged && !parent.isBuried) {
                        parent.isBuried = true;
                        dataChanged = true;
                    } else {
                        info.hasBury = false;
                    }
                }

                if (this.essayPresenter != null) {
                    parent.actionState = this.essayPresenter.computeActionState(parent);
                }

                if (!StringUtils.isEmpty(info.shareUrl) && !info.shareUrl.equals(parent.shareUrl)) {
                    parent.shareUrl = info.shareUrl;
                    dataChanged = true;
                } else {
                    info.shareUrl = null;
                }

                if (!StringUtils.isEmpty(info.shareTitle) && !info.shareTitle.equals(parent.shareTitle)) {
                    parent.shareTitle = info.shareTitle;
                    dataChanged = true;
                } else {
                    info.shareTitle = null;
                }

                if (!StringUtils.isEmpty(info.shareDesc) && !info.shareDesc.equals(parent.shareDesc)) {
                    parent.shareDesc = info.shareDesc;
                    dataChanged = true;
                } else {
                    info.shareDesc = null;
                }

                if (info.clearComments) {
                    parent.commentsClosed = true;
                    parent.mCommentCount = 0;
                }

                if (info.banComment && !parent.banComment) {
                    parent.banComment = true;
                    dataChanged = true;
                }

                if (dataChanged && !info.clearComments) {
                    ArticleDbCache.getInstance(this.appContext).updateArticleInfo(info);
                }

                if (this.currentItem == parent) {
                    applyDetailResult(parent);
                }

                if (holder != null && this.currentItem == parent) {
                    if (parent.commentsClosed) {
                        loadArticleContent(holder, this.deletedHtml);
                    } else if ((!StringUtils.isEmpty(info.commentsUrl) || !StringUtils.isEmpty(info.commentsNextUrl))
                            && holder.needsRefresh) {
                        String baseVisited = normalizeUrl(holder.webView.getOriginalUrl());

                        boolean visitedMatches;
                        if (baseVisited != null && baseVisited.startsWith(getBaseUrl())) {
                            visitedMatches = true;
                        } else {
                            visitedMatches = false;
                        }
                        boolean articleUrlMatches = visitedMatches || holder.webView.canGoBack() || !parent.shouldRefresh()
                                || baseVisited == null || !baseVisited.equals(parent.lastUrl) ? visitedMatches : true;
                        if (visitedMatches || articleUrlMatches) {
                            embedContextInfo(holder, info, visitedMatches);
                        }
                    }

                    if (parent.commentsClosed) {
                        info.relatedList.clear();
                        info.tags.clear();
                        holder.diggHelper.refreshState(false);
                        evictArticle(parent.groupId);
                    }
                    holder.diggHelper.setItem(info);
                }

                this.viewHolder.commentAdapter.setDataSource(this.currentItem);
                if (this.currentItem != null && this.currentItem.isFullscreen()) {
                    this.swipeLayout.setSwipeEnabled(false);
                }
            }
        }
    }

    void loadArticleContent(CommentPageHolder holder, String content) {
        if (holder != null && this.currentItem != null) {
            this.bindCount++;
            holder.needsRefresh = false;
            holder.isLoading = true;
            holder.loadToken++;
            holder.pageLayout.setVisibility(View.VISIBLE);
            holder.errorView.setVisibility(View.GONE);
            ArticleItem item = this.currentItem;
            if (item != null) {
                onBindItem(item);
                startStayTracking(holder);
                long groupId = item.groupId;
                String baseUrl = getBaseUrl() + "?item_id=" + groupId + "&token=" + holder.loadToken;
                String jsPath = this.appSettings.getJsFilePath();
                String jsUrl;
                if (jsPath == null) {
                    jsUrl = "android.js";
                } else {
                    jsUrl = "file://" + jsPath;
                }
                StringBuilder builder = new StringBuilder();
                if (Logger.debug()) {
                    Logger.v("DetailActivity", "bindContent for " + item.groupId + " " + jsUrl);
                }
                int imageMode = this.appSettings.getLoadImagePref();
                NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.appContext);
                String loadImage = "thumb";
                int showAvatar = 1;
                if (networkType == NetworkUtils.NetworkType.NONE) {
                    showAvatar = 0;
                    loadImage = "none";
                } else if (networkType != NetworkUtils.NetworkType.WIFI && imageMode != 1) {
                    if (imageMode == 2) {
                        loadImage = "none";
                        showAvatar = 0;
                    }
                } else {
                    loadImage = "origin";
                }
                int userDigg = 0;
                int userBury = 0;
                if (item.isDigged) {
                    userDigg = 1;
                }
                if (item.isBuried) {
                    userBury = 1;
                }
                String fontSize = "m";
                if (this.fontSizeMode == 1) {
                    fontSize = "s";
                } else if (this.fontSizeMode == 2) {
                    fontSize = "l";
                } else if (this.fontSizeMode == 3) {
                    fontSize = "xl";
                }
                builder.append("<html><head>");
                builder.append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0\" >\n");
                if (this.appSettings.isNightMode()) {
                    builder.append("<meta name=\"night_mode\" content=\"1\" >\n");
                }
                int showVideo = NetworkUtils.isWifi(this.appContext) ? 1 : 0;
                int lazyLoadMode = this.appSettings.getLazyLoadMode();
                int addImageVars;
                if (!TextUtils.isEmpty(currentUrl)) {
                    addImageVars = 0;
                } else {
                    addImageVars = 1;
                }
                int closeLazyLoad = 0;
                if (lazyLoadMode == 1 || lazyLoadMode == 2) {
                    if (lazyLoadMode == 2 && (networkType == NetworkUtils.NetworkType.MOBILE_3G
                            || networkType == NetworkUtils.NetworkType.WIFI)) {
                        closeLazyLoad = 1;
                    }
                    if (lazyLoadMode == 1 && networkType == NetworkUtils.NetworkType.WIFI) {
                        closeLazyLoad = 1;
                    }
                }
                builder.append("<meta name=\"show_avatar\" content=\"").append(showAvatar).append("\" >\n");
                builder.append("<meta name=\"show_video\" content=\"").append(showVideo).append("\" >\n");
                builder.append("<meta name=\"load_image\" content=\"").append(loadImage).append("\" >\n");
                builder.append("<meta name=\"digg_count\" content=\"").append(item.diggCount).append("\" >\n");
                builder.append("<meta name=\"bury_count\" content=\"").append(item.buryCount).append("\" >\n");
                builder.append("<meta name=\"user_digg\" content=\"").append(userDigg).append("\" >\n");
                builder.append("<meta name=\"user_bury\" content=\"").append(userBury).append("\" >\n");
                builder.append("<meta name=\"font_size\" content=\"").append(fontSize).append("\" >\n");
                builder.append("<meta name=\"group_id\" content=\"").append(item.groupId).append("\" >\n");
                builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
                builder.append("android.css");
                builder.append("\" />\n");
                if (0 != 0 || closeLazyLoad != 0 || addImageVars != 0) {
                    builder.append("<script type=\"text/javascript\">\n");
                    if (0 != 0) {
                        builder.append("  var url_prefix = \"" + (String) null + "\";\n");
                    }
                    if (closeLazyLoad != 0) {
                        builder.append("  var close_lazyload = true;\n");
                    }
                    if (addImageVars != 0) {
                        if (!StringUtils.isEmpty(this.currentArticle.imageDetail)) {
                            builder.append(" var image_detail = " + this.currentArticle.imageDetail + ";\n");
                        }
                        if (!StringUtils.isEmpty(this.currentArticle.thumbImage)) {
                            builder.append(" var thumb_image = " + this.currentArticle.thumbImage + ";\n");
                        }
                    }
                    builder.append("</script>\n");
                }
                String html = builder.append("</head><body>").append(content).append("<script type=\"text/javascript\" src=\"")
                        .append(jsUrl).append("\" ></script>").append("<script type=\"text/javascript\" src=\"")
                        .append("TTBridge.js").append("\" ></script>").append("</body></html>").toString();
                // Hide vote boxes by adding an inline style
                String pageHtml = html.contains("<div class=\"mp-vote-box mp-vote-outer\"")
                        ? html.replaceAll("<div class=\"mp-vote-box mp-vote-outer\"",
                        "<div class=\"mp-vote-box mp-vote-outer\"" + " style=\"display:none;\" ") : html;
                holder.webView.loadDataWithBaseURL(baseUrl, pageHtml, "text/html", "utf-8", baseUrl);
                holder.webView.setBackgroundColor(this.resources.getColor(ThemeConfig.getWebViewBgColor(this.bgStyle, this.isNightMode)));
                holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_transform_key"), Boolean.TRUE);
                holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_client_transform_key"), null);
                holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_support_js"), null);
                holder.webView.setTag(ResourceHelper.getInstance().getIdentifier("id", "jrtt_webview_clear_history_key"), baseUrl);
                this.contentLoaded = true;
                recordLoadedUrl(baseUrl);
            }
        }
    }

    public void setDisableInfoLayer(boolean disable) {
        CommentPageHolder holder = this.viewHolder;
        if (holder != null) {
            holder.pageLayout.setDisableInfoLayer(disable);
        }
    }

    void sendItemAction(ArticleItem item, long time, boolean flag) {
        if (item != null) {
            int action;
            if (flag) {
                action = 18;
            } else {
                action = 19;
            }
            if (action > -1) {
                this.itemActionHelper.sendAction(action, item, time);
            }
        }
    }

    void showPendingCommentDialog() {
        if (this.viewHolder != null && this.currentItem != null) {
            UrlItem comment = this.pendingComment;
            if (comment != null && this.currentItem.groupId == comment.groupId) {
                EventLogger.onEvent(this, "comment", "click_comment");
                EventLogger.onEvent(this, "comment", "repost_menu");
                if (this.essayPresenter != null) {
                    this.essayPresenter.setShowRepost(true);
                    this.essayPresenter.showReplyDialog(comment.copyWithUser(this.spipeData), comment.id, false);
                    this.replyPosition = 0;
                }
            } else {
                this.pendingComment = null;
            }
        }
    }

    public void replyComment(String text, String name, long commentId, int replyPosition) {
        if (isActive()) {
            CommentPageHolder holder = this.viewHolder;
            ArticleItem item = this.currentItem;
            if (holder != null && item != null && !item.banComment && this.spipeData != null && this.essayPresenter != null) {
                this.replyPosition = replyPosition;
                this.essayPresenter.showReplyDialog(UrlItem.create(this.spipeData, text, name), commentId, true);
            }
        }
    }
}
