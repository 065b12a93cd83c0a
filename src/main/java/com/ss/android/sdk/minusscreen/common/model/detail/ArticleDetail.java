package com.ss.android.sdk.minusscreen.common.model.detail;

import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;

import java.util.List;

/** An article's body as cached in v30_detail: its HTML, images and cache token and age. */
public class ArticleDetail {
    public long groupId;
    public long mItemId;
    public int aggrType;
    public ArticleItem mArticle;
    public String mContent;
    public String mCacheToken;
    public long mTimestamp;
    /**
     * How long the cached body stays fresh, in seconds, counted from mTimestamp.
     */
    public long mExpireSeconds;
    public List<ImageInfo> mImageDetail;
    /**
     * The JSON form of the images in mImageDetail; change both together.
     */
    public String mImageDetailJson;
    public List<ImageInfo> mThumbImages;
    public String mThumbImageJson;

    // detail page
    public boolean deleted;
}
