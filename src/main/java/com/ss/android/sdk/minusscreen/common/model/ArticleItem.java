package com.ss.android.sdk.minusscreen.common.model;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A feed article: what the list and the detail page show of it (title, source, images, URLs,
 * flags) on top of the ids and action state of SpipeItem. Its fields are the v30_article columns;
 * the few without a column travel in ext_json.
 */
public class ArticleItem extends SpipeItem {
    /** An impression older than this no longer counts as shown. */
    static final long IMPRESSION_EXPIRE_MILLIS = 24 * 3600 * 1000L;

    public String mTitle;
    public String mUrl;
    public String mSource;
    public String mCity;
    public String mKeywords;
    public String mAbstract;
    public long mPublishTime;
    public int mHot;
    public boolean mHasImage;
    public boolean mHasVideo;
    public List<ImageInfo> mImageList;
    public String mImageListJson;
    public UrlItem mComment;
    public String mCommentJson;
    public ImageInfo mLargeImage;
    public String mLargeImageJson;
    public ImageInfo mMiddleImage;
    public String mMiddleImageJson;
    public int mGroupType;
    public String mSubjectLabel;
    public long mItemVersion;
    public long mSubjectGroupId;
    public int mArticleType;
    public int mArticleSubType;
    public String mArticleUrl;
    public String mArticleAltUrl;
    public String mDisplayUrl;
    public String mDisplayTitle;
    public int mPreloadWeb;
    public int mNatantLevel;
    public String mTcHeadText;
    public String mOpenUrl;
    public long mWebTypeLoadTime;
    public long mWebTcLoadTime;
    public String mExtJson;
    public long mImpressionTimestamp;
    public boolean userLike;
    public boolean mContentLoaded;

    /**
     * Passes ARTICLE as the item's kind; the group id, item id and aggrType go to SpipeItem
     * unchanged.
     */
    public ArticleItem(long groupId, long itemId, int aggrType) {
        super(ArticleCallback.ARTICLE, groupId, itemId, aggrType);
    }

    /** The list starts at the comment the feed showed with the article. */
    @Override
    public long getCommentCursor() {
        // 0 when the feed showed no comment, and also for a comment kept only for its text (id 0).
        return mComment != null ? mComment.id : 0;
    }

    /** Takes the counts and the user's actions from a fresher copy of the same article. */
    public void updateFrom(ArticleItem other) {
        // Null changes nothing.
        if (other == null || other == this) {
            return;
        }
        // Only counts and the user's actions are taken; title, URLs, images and ext_json keep this
        // copy's values.
        diggCount = other.diggCount;
        buryCount = other.buryCount;
        repinCount = other.repinCount;
        mCommentCount = other.mCommentCount;
        userDigg = other.userDigg;
        userBury = other.userBury;
        userRepin = other.userRepin;
        userRepinTime = other.userRepinTime;
        userDislike = other.userDislike;
        userLike = other.userLike;
        mLikeCount = other.mLikeCount;
    }

    /** True when the server's version of the item is newer than a stored one. */
    public boolean hasNewerVersion(long storedVersion) {
        // Strictly newer: an equal version is not an update.
        return mItemVersion > storedVersion;
    }

    public boolean hasImpression() {
        // 0 (never shown) and negative times count as no impression.
        return mImpressionTimestamp > 0;
    }

    public boolean isImpressionExpired() {
        // 24 * 3600 * 1000 = 86,400,000 ms. With no impression (timestamp 0) this is always true.
        // Example: an article shown at t is still fresh at t + 86,400,000 and expired one ms
        // later.
        return System.currentTimeMillis() - mImpressionTimestamp > IMPRESSION_EXPIRE_MILLIS;
    }

    /**
     * The array must not be null. The parsed list and its raw JSON are both kept, the JSON so the
     * list can be stored as text.
     */
    public void parseImageList(JSONArray array) {
        mImageList = ImageInfo.parseList(array, false);
        mImageListJson = array.toString();
    }

    public void parseComment(JSONObject json) {
        // Missing keys give 0 or "" here, so a partial comment still builds.
        UrlItem comment = new UrlItem();
        comment.id = json.optLong("comment_id");
        comment.text = json.optString("text");
        comment.userName = json.optString("user_name");
        comment.userId = json.optLong("user_id");
        comment.avatarUrl = json.optString("avatar_url");
        comment.createTime = json.optLong("create_time");
        comment.diggCount = json.optInt("digg_count");
        // Kept only with an id or some text; otherwise a comment read before is cleared to null.
        mComment = comment.id > 0 || !StringUtils.isEmpty(comment.text) ? comment : null;
    }

    /** Reads the fields kept in ext_json; a bad blob leaves them as they are. */
    public void parseExtJson() {
        // A null or empty blob leaves the fields as they are.
        if (StringUtils.isEmpty(mExtJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(mExtJson);
            // Each default is the field's current value, so a key missing from the blob leaves
            // that field unchanged.
            mImpressionTimestamp = json.optLong("impression_timestamp", mImpressionTimestamp);
            userLike = json.optBoolean("user_like", userLike);
            mLikeCount = json.optInt("like_count", mLikeCount);
        } catch (Exception e) {
            // ignored, as stored
        }
    }

    /** Writes those fields back into ext_json, keeping the blob's other keys. */
    public void buildExtJson() {
        try {
            // Starts from the stored blob so keys this class does not know survive the rewrite.
            JSONObject json = StringUtils.isEmpty(mExtJson) ? new JSONObject() : new JSONObject(mExtJson);
            // A timestamp of 0 writes nothing, so an impression time already in the blob stays
            // there.
            if (mImpressionTimestamp > 0) {
                json.put("impression_timestamp", mImpressionTimestamp);
            }
            json.put("user_like", userLike);
            json.put("like_count", mLikeCount);
            // Reached only when the blob parsed; otherwise mExtJson keeps its old text and the
            // fields are not written.
            mExtJson = json.toString();
        } catch (Exception e) {
            // a bad blob is kept as it is
        }
    }

    // feed
    /** The article was taken out of the lists (loaded as deleted elsewhere). */
    public boolean hidden;

    /** An article the list may drop when it has already been shown. */
    public boolean canDedup() {
        // Items without a positive group id are never dropped as duplicates.
        return groupId > 0;
    }

    public int getArticleType() {
        return mArticleType;
    }

    /** Times the article's video was played. */
    public int playCount;
    /** The article takes no more comments: the cell shows its texts disabled. */
    public int commentLimit;
    /** The article was withdrawn: the cell strikes its title through. */
    public boolean isStrikethrough;
    /** The label a cell of a loved source shows in place of the source. */
    public String loveLabel;

    public boolean showsPlayCount() {
        // Needs both a video and at least one play.
        return mHasVideo && playCount > 0;
    }

    public boolean showsDiggCount() {
        return diggCount > 0;
    }

    /** The user has neither digged nor buried the article yet. */
    public boolean isDiggable() {
        // One action of either kind makes the article no longer diggable.
        return !userDigg && !userBury;
    }

    /** Reads the article's fields, named as the article cache's columns (its ids aside). */
    public void parseExtra(JSONObject json) {
        // A missing key resets its field to 0, false or null, so this replaces rather than merges.
        // Only the images and the comment keep their old values when their keys are absent.
        mTag = json.optString("tag", null);
        mLevel = json.optInt("level");
        mBehotTime = json.optLong("behot_time");
        mShareUrl = json.optString("share_url", null);
        diggCount = json.optInt("digg_count");
        buryCount = json.optInt("bury_count");
        repinCount = json.optInt("repin_count");
        mCommentCount = json.optInt("comment_count");
        userDigg = json.optBoolean("user_digg");
        userBury = json.optBoolean("user_bury");
        userRepin = json.optBoolean("user_repin");
        mGroupFlags = json.optInt("group_flags");
        mBanComment = json.optBoolean("ban_comment");
        mTitle = json.optString("title", null);
        mUrl = json.optString("url", null);
        mSource = json.optString("source", null);
        mCity = json.optString("city", null);
        mKeywords = json.optString("keywords", null);
        mAbstract = json.optString("abstract", null);
        mPublishTime = json.optLong("publish_time");
        mHot = json.optInt("hot");
        mHasVideo = json.optBoolean("has_video");
        mGroupType = json.optInt("group_type");
        mSubjectLabel = json.optString("subject_label", null);
        mItemVersion = json.optLong("item_version");
        mSubjectGroupId = json.optLong("subject_group_id");
        mArticleType = json.optInt("article_type");
        mArticleSubType = json.optInt("article_sub_type");
        mArticleUrl = json.optString("article_url", null);
        mArticleAltUrl = json.optString("article_alt_url", null);
        mDisplayUrl = json.optString("display_url", null);
        mDisplayTitle = json.optString("display_title", null);
        mPreloadWeb = json.optInt("preload_web");
        mNatantLevel = json.optInt("natant_level");
        mTcHeadText = json.optString("tc_head_text", null);
        mOpenUrl = json.optString("open_url", null);
        // The images are read before has_image because its default depends on them.
        JSONArray images = json.optJSONArray("image_list");
        if (images != null) {
            parseImageList(images);
        }
        JSONObject large = json.optJSONObject("large_image");
        if (large != null) {
            // The raw JSON is kept next to each parsed image.
            mLargeImage = ImageInfo.fromJson(large, true);
            mLargeImageJson = large.toString();
        }
        JSONObject middle = json.optJSONObject("middle_image");
        if (middle != null) {
            mMiddleImage = ImageInfo.fromJson(middle, false);
            mMiddleImageJson = middle.toString();
        }
        // The server's has_image wins. Without it, any image sets it, including one kept from an
        // earlier parse.
        mHasImage = json.optBoolean("has_image", mMiddleImage != null || mLargeImage != null
                || (mImageList != null && !mImageList.isEmpty()));
        JSONObject comment = json.optJSONObject("comment");
        if (comment != null) {
            parseComment(comment);
            // The raw JSON is kept even when parseComment dropped the comment as empty.
            mCommentJson = comment.toString();
        }
    }

    /** A web article: it opens as its page, not in the detail page. */
    public boolean shouldOpenDirectly() {
        // Same test as isWebType, since ARTICLE_TYPE_WEB is 1.
        return mArticleType == 1;
    }

    /** Its content may be loaded ahead, while the list is read. */
    public boolean shouldPrefetch() {
        // Only articles with their own body (type 0) and a group id, and only until their content
        // is loaded.
        return groupId > 0 && mArticleType == 0 && !mContentLoaded;
    }

    // detail page
    /** mArticleType of an article that is a web page (its mArticleUrl), not a body of our own. */
    public static final int ARTICLE_TYPE_WEB = 1;
    /** mGroupFlags: the page takes the font, day mode and image settings in its URL. */
    public static final int FLAG_JS_ENABLED = 0x1;
    /** mGroupFlags: the server can give the web article's body, built into a page of our own. */
    public static final int FLAG_TRANSFORM = 0x2;
    /** mGroupFlags: the web article loads in the web view even where it could be built. */
    public static final int FLAG_FORCE_WEB = 0x4;
    /** mGroupFlags: the page opens on its comments. */
    public static final int FLAG_COMMENT_FIRST = 0x8;
    /** mGroupFlags: the page takes the whole screen; it cannot be swiped away. */
    public static final int FLAG_FULLSCREEN = 0x10;

    /** When the article was fetched from the server. */
    public long fetchTime;
    public boolean commentsClosed;
    public String shareTitle;
    public String shareDesc;
    public int actionState;

    public boolean hasArticleUrl() {
        return !StringUtils.isEmpty(mArticleUrl);
    }

    public boolean isWebType() {
        return mArticleType == ARTICLE_TYPE_WEB;
    }

    /**
     * Each FLAG_* is a single bit of mGroupFlags, so any mix of them may be set at once.
     */
    public boolean isJsEnabled() {
        return (mGroupFlags & FLAG_JS_ENABLED) != 0;
    }

    public boolean canTransform() {
        return (mGroupFlags & FLAG_TRANSFORM) != 0;
    }

    public boolean shouldForceWeb() {
        return (mGroupFlags & FLAG_FORCE_WEB) != 0;
    }

    public boolean isCommentFirst() {
        return (mGroupFlags & FLAG_COMMENT_FIRST) != 0;
    }

    public boolean isFullscreen() {
        return (mGroupFlags & FLAG_FULLSCREEN) != 0;
    }

    public boolean isCommentable() {
        return !mBanComment && !commentsClosed;
    }

    public boolean canPreload() {
        // Any positive mPreloadWeb allows it; 0 and negative values do not.
        return mPreloadWeb > 0;
    }

    /** How the detail page shows the article: 0 all of it, 1 without comments, 2 and 3 as a bare web page. */
    public int getDisplayType() {
        // Values outside 0..3 fall back to 0, the full view: 5 and -1 both give 0.
        return mNatantLevel >= 0 && mNatantLevel <= 3 ? mNatantLevel : 0;
    }

    /** The length of the article's video, in seconds. */
    public int videoDuration;
}
