package com.ss.android.sdk.minusscreen.common.model.detail;

import com.ss.android.sdk.article.base.model.AdData;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.minusscreen.common.model.AppAd;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.article.ArticleLabel;
import com.ss.android.sdk.minusscreen.common.model.article.ImageAd;

import java.util.ArrayList;
import java.util.List;

/** The live counters and links of an article, fetched for its detail page. */
public class ArticleInfo {
    public long groupId;
    public long mItemId;
    public boolean userDigg;
    public boolean userBury;
    /**
     * -1 marks a count not yet fetched, so it can be told apart from a real count of 0.
     */
    public int diggCount = -1;
    public int buryCount = -1;
    public String mShareUrl;
    public String mDisplayUrl;
    public String mDisplayTitle;

    // detail page
    public int aggrType;
    public String title;
    public String source;
    public String url;
    /** The page the article comes from, shown over the article. */
    public String sourceUrl;
    public String shareTitle;
    public String shareDesc;
    /** The server closed the article's comments. */
    public boolean clearComments;
    public boolean banComment;
    public String commentsUrl;
    public String commentsNextUrl;
    /** A block of the page's own (JSON for insertDiv) and a script, run in the article's page. */
    public String contextDiv;
    public String infoScript;
    /**
     * These start as empty lists, so callers can iterate them without a null check unless a caller
     * assigns null.
     */
    public List<ArticleItem> relatedItems = new ArrayList<ArticleItem>();
    public List<ArticleLabel> tags = new ArrayList<ArticleLabel>();
    public String actionDesc;
    public int likeCount;
    public boolean liked;
    public boolean digged;
    public boolean likeVisible;
    public boolean shareVisible;
    public boolean momentVisible;
    public String friendsText;
    public ImageInfo videoCover;
    public String videoTitle;
    public String videoSectionText;
    public AdData topAd;
    public AdData linkAd;
    public ImageAd imageAd;
    public AppAd appAd;
    public AdData bannerAd;
    public AdData textLinkAd;
    public AdData taobaoAd;
    public boolean hasLargeAd;
    /** When the info was fetched. */
    public long updateTime;
}
