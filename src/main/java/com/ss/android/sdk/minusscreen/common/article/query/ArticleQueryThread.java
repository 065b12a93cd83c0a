package com.ss.android.sdk.minusscreen.common.article.query;

import android.content.Context;

import com.ss.android.common.ResponseHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.ApiConstants;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.article.ArticleLabel;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries of the feed server: the hosts the settings name for the article stream and its
 * fallback, and the tip of a category.
 */
public class ArticleQueryThread {
    private static volatile List<String> sFullHosts = new ArrayList<String>();
    private static volatile List<String> sFallbackHosts = new ArrayList<String>();

    public static void setFullHosts(List<String> hosts) {
        sFullHosts = hosts != null ? hosts : new ArrayList<String>();
    }

    public static void setFallbackHosts(List<String> hosts) {
        sFallbackHosts = hosts != null ? hosts : new ArrayList<String>();
    }

    /** Fetches a category's tip into it: success, the tip's text and its extra data. */
    public static void fetchCategoryTip(Context context, CategoryTip tip) throws Exception {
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

    // detail page
    public static final String ARTICLE_CONTENT_PATH = "/2/article/content/";
    public static final String ARTICLE_INFO_PATH = "/2/article/information/v2/";

    /**
     * Fetches an article's body (its HTML, images and cache token) and keeps it in the article
     * cache, with the article itself when the server sends it. Null when the server has none; the
     * detail says deleted when the article is gone.
     */
    public static ArticleDetail queryDetail(ArticleDbCache dbCache, long groupId, long itemId, int aggrType,
                                            boolean inThread, String category) throws Exception {
        UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl(ARTICLE_CONTENT_PATH));
        url.addParam("group_id", groupId);
        url.addParam("item_id", itemId);
        url.addParam("aggr_type", aggrType);
        if (category != null) {
            url.addParam("category", category);
        }
        JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url.build()));
        JSONObject data = json.optJSONObject("data");
        if (!ResponseHelper.isSuccess(json) || data == null) {
            return null;
        }
        ArticleDetail detail = new ArticleDetail();
        detail.groupId = groupId;
        detail.mItemId = itemId;
        detail.aggrType = aggrType;
        detail.deleted = data.optBoolean("delete");
        detail.mContent = data.optString("content", null);
        detail.mCacheToken = data.optString("cache_token", null);
        detail.mExpireSeconds = data.optLong("expire_seconds");
        detail.mTimestamp = System.currentTimeMillis();
        JSONArray images = data.optJSONArray("image_detail");
        if (images != null) {
            detail.mImageDetail = ImageInfo.parseList(images, true);
            detail.mImageDetailJson = images.toString();
        }
        JSONArray thumbs = data.optJSONArray("thumb_image");
        if (thumbs != null) {
            detail.mThumbImages = ImageInfo.parseList(thumbs, true);
            detail.mThumbImageJson = thumbs.toString();
        }
        JSONObject article = data.optJSONObject("article");
        if (article != null) {
            detail.mArticle = parseArticle(article);
            detail.mArticle.fetchTime = detail.mTimestamp;
        }
        if (dbCache != null) {
            // the body first: its insert opens the cache's database, which the article list needs open
            if (detail.deleted) {
                dbCache.deleteArticle(new ArticleItem(groupId, itemId, aggrType));
            } else if (detail.mContent != null) {
                dbCache.insertDetail(new ArticleItem(groupId, itemId, aggrType), detail.mContent, detail.mCacheToken,
                        detail.mImageDetailJson, detail.mThumbImageJson, detail.mTimestamp, detail.mExpireSeconds);
            }
            if (detail.mArticle != null && !detail.deleted) {
                List<CacheItem> cells = new ArrayList<CacheItem>();
                cells.add(new CacheItem("", detail.mArticle.mBehotTime, detail.mArticle));
                dbCache.saveArticleList(cells);
            }
        }
        return detail;
    }

    /**
     * Fetches the live info of an article for its page: counts and the user's actions on it, its
     * share link, related articles and tags, and what the page should add to itself. The counts are
     * kept in the article cache.
     */
    public static ArticleInfo queryArticleInfo(ArticleDbCache dbCache, ArticleItem item, long adId, String category,
                                               int flags, String source) throws Exception {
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
        if (!ResponseHelper.isSuccess(json) || data == null) {
            return null;
        }
        ArticleInfo info = new ArticleInfo();
        info.groupId = item.groupId;
        info.mItemId = item.mItemId;
        info.aggrType = item.aggrType;
        info.updateTime = System.currentTimeMillis();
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
        info.digged = info.userDigg;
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
                label.keyword = l.optString("keyword", label.name);
                info.tags.add(label);
            }
        }
        if (dbCache != null) {
            dbCache.queueArticleStats(info);
        }
        return info;
    }

    /** An article as the detail requests give it (the v30_article fields). */
    static ArticleItem parseArticle(JSONObject json) {
        ArticleItem item = new ArticleItem(json.optLong("group_id"), json.optLong("item_id"), json.optInt("aggr_type"));
        item.mTitle = json.optString("title", null);
        item.mSource = json.optString("source", null);
        item.mUrl = json.optString("url", null);
        item.mShareUrl = json.optString("share_url", null);
        item.mArticleType = json.optInt("article_type");
        item.mArticleUrl = json.optString("article_url", null);
        item.mDisplayUrl = json.optString("display_url", null);
        item.mDisplayTitle = json.optString("display_title", null);
        item.mAbstract = json.optString("abstract", null);
        item.mBehotTime = json.optLong("behot_time");
        item.mPublishTime = json.optLong("publish_time");
        item.mCommentCount = json.optInt("comment_count");
        item.diggCount = json.optInt("digg_count");
        item.buryCount = json.optInt("bury_count");
        item.repinCount = json.optInt("repin_count");
        item.mGroupFlags = json.optInt("group_flags");
        item.mNatantLevel = json.optInt("natant_level");
        item.mBanComment = json.optInt("ban_comment") > 0;
        return item;
    }
}
