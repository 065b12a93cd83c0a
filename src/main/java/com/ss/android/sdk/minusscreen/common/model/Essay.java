package com.ss.android.sdk.minusscreen.common.model;

import org.json.JSONObject;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.minusscreen.common.model.comment.GodComment;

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
        super(type, groupId, 0, 0);
    }

    public boolean isLargeImage() {
        return mDisplayType == DISPLAY_LARGE_IMAGE;
    }

    // detail page
    /** Reads the essay as the server gives it: its text, image, counts and the user's actions. */
    public void parseJson(JSONObject json) {
        mContent = json.optString("content", mContent);
        mCreateTime = json.optLong("create_time", mCreateTime);
        mBehotTime = json.optLong("behot_time", mBehotTime);
        mShareUrl = json.optString("share_url", mShareUrl);
        diggCount = json.optInt("digg_count", diggCount);
        buryCount = json.optInt("bury_count", buryCount);
        repinCount = json.optInt("repin_count", repinCount);
        mCommentCount = json.optInt("comment_count", mCommentCount);
        userDigg = json.optInt("user_digg") > 0 || userDigg;
        userBury = json.optInt("user_bury") > 0 || userBury;
        userRepin = json.optInt("user_repin") > 0 || userRepin;
        mDisplayType = json.optInt("display_type", mDisplayType);
        JSONObject large = json.optJSONObject("large_image");
        if (large != null) {
            mLargeImage = ImageInfo.fromJson(large, true);
            mLargeImageJson = large.toString();
        }
        JSONObject middle = json.optJSONObject("middle_image");
        if (middle != null) {
            mMiddleImage = ImageInfo.fromJson(middle, false);
            mMiddleImageJson = middle.toString();
        }
    }
}
