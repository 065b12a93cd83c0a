package com.ss.android.sdk.minusscreen.common.model;

import org.json.JSONObject;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.minusscreen.common.model.comment.GodComment;

import org.json.JSONObject;

import java.util.List;

/** A joke or picture post (段子): its text, its image and its highlighted comments. */
public class Essay extends SpipeItem {
    /** mDisplayType of an essay shown with its large image. */
    public static final int DISPLAY_LARGE_IMAGE = 1;

    public String mContent;
    public long mCreateTime;
    public ImageInfo mLargeImage;
    public String mLargeImageJson;
    public ImageInfo mMiddleImage;
    public String mMiddleImageJson;
    public List<GodComment> mGodComments;
    public String mGodCommentsJson;
    public int mDisplayType;

    public Essay(long groupId) {
        this(groupId, ArticleCallback.ESSAY);
    }

    public Essay(long groupId, ArticleCallback type) {
        // Essays have no item id or aggrType here: both go to SpipeItem as 0.
        super(type, groupId, 0, 0);
    }

    public boolean isLargeImage() {
        return mDisplayType == DISPLAY_LARGE_IMAGE;
    }

    // feed
    /** The essay opens without the detail page's list around it. */
    public boolean openDirectly;

    /** Reads an essay of the feed's stream: its text, image, counts and the user's actions. */
    public void parseJson(JSONObject json) {
        mTag = json.optString("tag", null);
        // Unlike the counts, a missing behot_time keeps the time the essay already had.
        mBehotTime = json.optLong("behot_time", mBehotTime);
        mShareUrl = json.optString("share_url", null);
        // Missing counts, actions and flags reset to 0 or false.
        diggCount = json.optInt("digg_count");
        buryCount = json.optInt("bury_count");
        repinCount = json.optInt("repin_count");
        mCommentCount = json.optInt("comment_count");
        userDigg = json.optBoolean("user_digg");
        userBury = json.optBoolean("user_bury");
        userRepin = json.optBoolean("user_repin");
        mGroupFlags = json.optInt("group_flags");
        mContent = json.optString("content");
        mCreateTime = json.optLong("create_time");
        JSONObject large = json.optJSONObject("large_image");
        // An image is replaced only when its key is present; otherwise the earlier image stays.
        if (large != null) {
            mLargeImage = ImageInfo.fromJson(large, true);
            mLargeImageJson = large.toString();
        }
        JSONObject middle = json.optJSONObject("middle_image");
        if (middle != null) {
            mMiddleImage = ImageInfo.fromJson(middle, false);
            mMiddleImageJson = middle.toString();
        }
        // Without display_type, a large image, possibly one kept from an earlier parse, gives
        // DISPLAY_LARGE_IMAGE; otherwise 0.
        mDisplayType = json.optInt("display_type", mLargeImage != null ? DISPLAY_LARGE_IMAGE : 0);
    }
}
