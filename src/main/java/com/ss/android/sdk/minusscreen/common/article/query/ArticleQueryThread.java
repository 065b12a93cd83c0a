/*
 * Builds feed-server requests with UrlBuilder, runs them with NetworkUtils.executeGet and parses
 * the JSON replies. The static helpers (category tip, article body, article info) run on the
 * caller's thread and throw on failure. An instance runs one ArticleQuery: execute starts a thread
 * whose run calls query. query fills the ArticleQuery's result fields, either from ArticleDbCache
 * or from the stream endpoint, and on success saves the parsed cells back to the cache. run then
 * posts the outcome to the main looper, where cancel can still suppress it. The host lists are
 * static and are set through their setters.
 */
package com.ss.android.sdk.minusscreen.common.article.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.ResponseHelper;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.ApiConstants;
import com.ss.android.sdk.article.base.model.ArticleTips;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.util.AppUtil;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;
import com.ss.android.sdk.minusscreen.common.model.article.ArticleLabel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the feed server: the hosts the settings name for the article stream and its
 * fallback, and the tip of a category. An instance runs one ArticleQuery off the main thread:
 * the page comes from the article cache (offline, or first when the query asks for the cache) or
 * from the server's stream, which is then cached; the callback hears the end on the main thread.
 */
public class ArticleQueryThread implements Runnable {
    /**
     * Shared by all instances. The setters replace the whole list reference rather than editing
     * it, and volatile lets other threads see the new list.
     */
    private static volatile List<String> sFullHosts = new ArrayList<String>();
    private static volatile List<String> sFallbackHosts = new ArrayList<String>();

    private final Context mContext;
    private final ArticleQueryCallback mCallback;
    private final ArticleQuery mQuery;
    /**
     * Bound to the main looper, so the callback runs on the main thread whichever thread built
     * this object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by cancel and read inside the runnable posted to the main thread, so it is volatile.
     */
    private volatile boolean mCanceled;

    public ArticleQueryThread(Context context, ArticleQueryCallback callback, ArticleQuery query) {
        // Only the application context is kept, so the worker thread holds no reference to a
        // shorter-lived context passed in.
        mContext = context.getApplicationContext();
        mCallback = callback;
        mQuery = query;
    }

    public static void setFullHosts(List<String> hosts) {
        // A null list becomes an empty one, so readers never see null.
        sFullHosts = hosts != null ? hosts : new ArrayList<String>();
    }

    public static void setFallbackHosts(List<String> hosts) {
        sFallbackHosts = hosts != null ? hosts : new ArrayList<String>();
    }

    /** Fetches a category's tip into it: success, the tip's text and its extra data. */
    public static void fetchCategoryTip(Context context, CategoryTip tip) throws Exception {
        // The city parameter is added only when the tip has one. Any network or JSON error
        // propagates to the caller. content and extra are set only on success with a data object,
        // and otherwise keep their previous values.
        UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl("/2/article/category/tip/"));
        url.addParam("category", tip.key);
        url.addParam("version", tip.version);
        if (tip.city != null) {
            url.addParam("city", tip.city);
        }
        JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url.build()));
        tip.success = ResponseHelper.isSuccess(json);
        JSONObject data = json.optJSONObject("data");
        if (tip.success && data != null) {
            tip.content = data.optString("tip");
            JSONObject extra = data.optJSONObject("extra");
            tip.extra = extra != null ? extra.toString() : null;
        }
    }

    /**
     * Fetches an article's body (its HTML and images) from the server and caches it; null when
     * the server has none. The category names the list it was opened from.
     */
    public static ArticleDetail queryDetail(ArticleDbCache cache, long groupId, long itemId, int aggrType, boolean inThread,
                                            String category) throws Exception {
        UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl("/2/article/content/"));
        url.addParam("group_id", groupId);
        url.addParam("item_id", itemId);
        url.addParam("aggr_type", aggrType);
        if (!StringUtils.isEmpty(category)) {
            url.addParam("category", category);
        }
        JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url.build()));
        JSONObject data = json.optJSONObject("data");
        // Returns null when the reply is not a success, has no data, or has empty content without
        // the delete flag. A deleted article with empty content still passes, so the cache below
        // can drop it.
        if (!ResponseHelper.isSuccess(json) || data == null
                || StringUtils.isEmpty(data.optString("content")) && !data.optBoolean("delete")) {
            return null;
        }
        ArticleDetail detail = new ArticleDetail();
        detail.groupId = groupId;
        detail.mItemId = itemId;
        detail.aggrType = aggrType;
        detail.deleted = data.optBoolean("delete");
        detail.mContent = data.optString("content");
        detail.mCacheToken = data.optString("cache_token", null);
        // The local fetch time in milliseconds. The article parsed below reuses it as its
        // fetchTime.
        detail.mTimestamp = System.currentTimeMillis();
        detail.mExpireSeconds = data.optLong("expire_seconds");
        JSONArray images = data.optJSONArray("image_detail");
        if (images != null) {
            detail.mImageDetail = ImageInfo.parseList(images, false);
            detail.mImageDetailJson = images.toString();
        }
        JSONArray thumbs = data.optJSONArray("thumb_image");
        if (thumbs != null) {
            detail.mThumbImages = ImageInfo.parseList(thumbs, false);
            detail.mThumbImageJson = thumbs.toString();
        }
        // the article itself, when the server sends it (the detail page opened by its ids alone)
        JSONObject article = data.optJSONObject("article");
        if (article != null) {
            detail.mArticle = parseArticle(article);
            detail.mArticle.fetchTime = detail.mTimestamp;
        }
        if (cache != null) {
            // the body first: its insert opens the cache's database, which the article list needs open
            if (detail.deleted) {
                cache.deleteArticle(new ArticleItem(groupId, itemId, aggrType));
            } else {
                cache.insertDetail(groupId, itemId, aggrType, detail.mContent, detail.mCacheToken, detail.mImageDetailJson,
                        detail.mThumbImageJson, detail.mTimestamp, detail.mExpireSeconds);
            }
            // A deleted article gets no list row. A present one is saved as a single cell with an
            // empty category and its own behot time.
            if (detail.mArticle != null && !detail.deleted) {
                List<CacheItem> cells = new ArrayList<CacheItem>();
                cells.add(new CacheItem("", detail.mArticle.mBehotTime, detail.mArticle));
                cache.saveArticleList(cells);
            }
        }
        return detail;
    }

    /**
     * Each call starts a new thread on this same query object, whose result fields query fills.
     */
    public void execute() {
        new Thread(this, "ArticleQueryThread").start();
    }

    /** The callback hears nothing of a canceled query. */
    public void cancel() {
        // Does not stop the request. It only stops delivery: the flag is checked on the main
        // thread when the posted result runs, so a cancel from the main thread before then keeps
        // the callback silent.
        mCanceled = true;
    }

    @Override
    public void run() {
        // Runs on the worker thread. Only the boolean and the filled query are handed to the main
        // thread.
        final boolean success = query(mContext, mQuery);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled && mCallback != null) {
                    mCallback.onQueryFinished(success, mQuery);
                }
            }
        });
    }

    /** Runs the query and fills its result; false with errorCode set when it failed. */
    static boolean query(Context context, ArticleQuery query) {
        ArticleDbCache cache = ArticleDbCache.getInstance(context);
        // Any of the three flags tries the cache first, starting at 0 unless offline.
        if (query.offline || query.queryCache || query.onlyCache) {
            boolean[] eof = new boolean[1];
            long[] time = new long[1];
            // offline, a page further down starts below the last cell shown
            long from = query.offline ? query.bottomCursor : 0;
            List<CacheItem> cells = cache.queryCategory(from, query.count, query.category, eof, time);
            // The cache page is the answer when it has cells, or when offline or onlyCache even if
            // it is empty (an empty success). With only queryCache set, five cached cells return
            // at once with refreshAfterCache true, while zero cached cells fall through to the
            // server.
            if (!cells.isEmpty() || query.offline || query.onlyCache) {
                query.data = new ArrayList<CacheItem>(cells);
                query.fromCache = true;
                query.refreshAfterCache = !query.offline && !query.onlyCache;
                query.fetchTime = time[0];
                // From the cache, more is assumed below whenever any cell came back.
                query.hasMoreBottom = !cells.isEmpty();
                setTimes(query);
                return true;
            }
        }
        try {
            UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl("/2/article/stream/"));
            url.addParam("category", query.category);
            url.addParam("count", query.count);
            // Each cursor is sent only when positive. Both at 0 asks for the newest page.
            if (query.topCursor > 0) {
                url.addParam("min_behot_time", query.topCursor);
            }
            if (query.bottomCursor > 0) {
                url.addParam("max_behot_time", query.bottomCursor);
            }
            if (!StringUtils.isEmpty(query.refreshType)) {
                url.addParam("refresh_type", query.refreshType);
            }
            if (!StringUtils.isEmpty(query.localCity)) {
                url.addParam("city", query.localCity);
            }
            if (!StringUtils.isEmpty(query.categoryExtra)) {
                url.addParam("extra", query.categoryExtra);
            }
            JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url.build()));
            // A reply that is not a success is an API error carrying the server's message. Nothing
            // is cached.
            if (!ResponseHelper.isSuccess(json)) {
                query.errorCode = AppUtil.ERROR_API_ERROR;
                query.errorExtra = json.optString("message");
                return false;
            }
            List<CacheItem> cells = new ArrayList<CacheItem>();
            JSONArray data = json.optJSONArray("data");
            // A missing data array gives an empty page. Null or unsupported cells are skipped, so
            // the page can hold fewer than count cells.
            for (int i = 0; data != null && i < data.length(); i++) {
                CacheItem cell = parseCell(query.category, data.optJSONObject(i));
                if (cell != null) {
                    cells.add(cell);
                }
            }
            query.data = cells;
            query.hasMore = json.optBoolean("has_more");
            // For load more (bottomCursor > 0), the server's has_more decides. For a refresh or
            // the newest page, any cell means more may lie below: 0 cells gives false, and 3 cells
            // gives true even if has_more is false.
            query.hasMoreBottom = query.bottomCursor > 0 ? query.hasMore : !cells.isEmpty();
            query.isLogin = json.optInt("login_status") > 0;
            query.tips = ArticleTips.fromJson(json.optJSONObject("tips"));
            JSONArray entrances = json.optJSONArray("sub_entrance_list");
            if (entrances != null) {
                query.subEntrances = new ArrayList<SubEntrance>();
                for (int i = 0; i < entrances.length(); i++) {
                    SubEntrance entrance = new SubEntrance();
                    entrance.parse(entrances.optJSONObject(i));
                    if (entrance.isValid()) {
                        query.subEntrances.add(entrance);
                    }
                }
            }
            // Must run before the save, which takes the new top and bottom times.
            setTimes(query);
            // The flag passed tells the cache whether this page had no bottom cursor, that is, a
            // refresh or the newest page rather than load more.
            cache.saveArticleRows(cells, query.category, query.newTopTime, query.newBottomTime,
                    query.bottomCursor <= 0, null);
            return true;
        } catch (Throwable t) {
            query.errorCode = AppUtil.toErrorCode(context, t);
            query.errorExtra = t.toString();
            Logger.w("ArticleQueryThread", "query " + query.category + " exception: " + t);
            return false;
        }
    }

    /** The range of hot times the page covers. */
    private static void setTimes(ArticleQuery query) {
        // Takes the newest and oldest hot times of the page. They start at 0, so a bottom of 0
        // counts as unset: times 300, 100, 200 give top 300 and bottom 100. An empty page leaves
        // both at 0. query.data must be non-null, and both callers set it first.
        for (CacheItem cell : query.data) {
            if (cell.mCateBehotTime > query.newTopTime) {
                query.newTopTime = cell.mCateBehotTime;
            }
            if (query.newBottomTime <= 0 || cell.mCateBehotTime < query.newBottomTime) {
                query.newBottomTime = cell.mCateBehotTime;
            }
        }
    }

    /** A cell of the stream: an article (cell_type 0) or an essay (3); null for other kinds. */
    static CacheItem parseCell(String category, JSONObject json) {
        if (json == null) {
            return null;
        }
        // A cell needs a positive group_id as well as a known type. Otherwise it is dropped.
        int type = json.optInt("cell_type");
        long time = json.optLong("behot_time");
        long groupId = json.optLong("group_id");
        CacheItem cell;
        if (type == CacheItem.TYPE_ARTICLE && groupId > 0) {
            cell = new CacheItem(category, time, parseArticle(json));
        } else if (type == CacheItem.TYPE_ESSAY && groupId > 0) {
            Essay essay = new Essay(groupId);
            essay.parseJson(json);
            cell = new CacheItem(category, time, essay);
        } else {
            return null;
        }
        // Fills the fields every kind of cell shares from the same JSON.
        CacheItem.parseCellCommon(cell, json, true);
        // what the cell carries beside its item is cached with it
        JSONObject data = new JSONObject();
        try {
            // Only these three keys are copied. If a copy throws, the keys copied before it stay
            // and the rest are skipped.
            for (String key : new String[]{"filter_words", "log_extra", "extra"}) {
                if (json.has(key)) {
                    data.put(key, json.get(key));
                }
            }
        } catch (Exception e) {
            // kept without it
        }
        // Always set. It is "{}" when the JSON has none of the keys.
        cell.mCellData = data.toString();
        return cell;
    }

    /** An article from its fields, named as the article cache's columns. */
    static ArticleItem parseArticle(JSONObject json) {
        // The ids build the item, and parseExtra fills its other fields from the same object.
        ArticleItem item = new ArticleItem(json.optLong("group_id"), json.optLong("item_id"), json.optInt("aggr_type"));
        item.parseExtra(json);
        return item;
    }

    // detail page
    public static final String ARTICLE_INFO_PATH = "/2/article/information/v2/";

    /**
     * Fetches the live info of an article for its page: counts and the user's actions on it, its
     * share link, related articles and tags, and what the page should add to itself. The counts are
     * kept in the article cache.
     */
    public static ArticleInfo queryArticleInfo(ArticleDbCache dbCache, ArticleItem item, long adId, String category,
                                               int flags, String source) throws Exception {
        // ad_id is sent only when positive. from_category and from are sent whenever they are
        // non-null, even empty, unlike queryDetail's emptiness check on category.
        UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl(ARTICLE_INFO_PATH));
        url.addParam("group_id", item.groupId);
        url.addParam("item_id", item.mItemId);
        url.addParam("aggr_type", item.aggrType);
        if (adId > 0) {
            url.addParam("ad_id", adId);
        }
        if (category != null) {
            url.addParam("from_category", category);
        }
        if (source != null) {
            url.addParam("from", source);
        }
        JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url.build()));
        JSONObject data = json.optJSONObject("data");
        // A reply that is not a success, or that has no data, gives null. Network and JSON errors
        // throw.
        if (!ResponseHelper.isSuccess(json) || data == null) {
            return null;
        }
        ArticleInfo info = new ArticleInfo();
        info.groupId = item.groupId;
        info.mItemId = item.mItemId;
        info.aggrType = item.aggrType;
        info.updateTime = System.currentTimeMillis();
        // Missing counts become -1, so they can be told apart from a real 0.
        info.diggCount = data.optInt("digg_count", -1);
        info.buryCount = data.optInt("bury_count", -1);
        info.userDigg = data.optInt("user_digg") > 0;
        info.userBury = data.optInt("user_bury") > 0;
        info.mShareUrl = data.optString("share_url", null);
        info.mDisplayUrl = data.optString("display_url", null);
        info.sourceUrl = data.optString("source_url", null);
        info.banComment = data.optBoolean("ban_comment");
        info.clearComments = data.optBoolean("delete");
        info.contextDiv = data.optString("context", null);
        info.infoScript = data.optString("script", null);
        info.likeCount = data.optInt("like_count");
        info.liked = data.optInt("user_like") > 0;
        // digged copies userDigg as parsed just above.
        info.digged = info.userDigg;
        // When show_like is absent it defaults to 1, so the like control stays visible.
        info.likeVisible = data.optInt("show_like", 1) > 0;
        info.actionDesc = data.optString("action_desc", null);
        JSONArray related = data.optJSONArray("related_news");
        for (int i = 0; related != null && i < related.length(); i++) {
            JSONObject r = related.optJSONObject(i);
            if (r != null) {
                info.relatedItems.add(parseArticle(r));
            }
        }
        JSONArray labels = data.optJSONArray("labels");
        for (int i = 0; labels != null && i < labels.length(); i++) {
            JSONObject l = labels.optJSONObject(i);
            if (l != null) {
                ArticleLabel label = new ArticleLabel();
                label.name = l.optString("name");
                // A label without a keyword uses its name as the keyword.
                label.keyword = l.optString("keyword", label.name);
                info.tags.add(label);
            }
        }
        // With no cache the info is only returned. Otherwise its counts are queued for the cache
        // to store.
        if (dbCache != null) {
            dbCache.queueArticleStats(info);
        }
        return info;
    }
}
