package com.ss.android.sdk.minusscreen.common.model;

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
}
