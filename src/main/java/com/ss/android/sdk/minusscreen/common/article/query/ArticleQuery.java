package com.ss.android.sdk.minusscreen.common.article.query;

import com.ss.android.sdk.article.base.model.ArticleTips;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;

import java.util.List;

/**
 * A request for one page of a category's cells and, once ArticleQueryThread has run it, its
 * result. A page is the newest one (no cursor), the cells newer than topCursor (a refresh) or
 * those older than bottomCursor (load more); cursors are hot times in seconds.
 */
public class ArticleQuery {
    /**
     * Sent back with the result, so the receiver can match an answer to its request.
     */
    public final int requestId;
    public final String category;
    /** Read the cached cells only: there is no network. */
    public final boolean offline;
    public final long topCursor;
    public final long bottomCursor;
    /**
     * How many cells the page asks for.
     */
    public final int count;
    /** Show the cached cells first, if there are any, then refresh from the server. */
    public final boolean queryCache;
    /** Read the cached cells only, even with a network. */
    public final boolean onlyCache;
    /** "auto", "tip" or "last_read" for a refresh the user did not pull; else null. */
    public final String refreshType;
    public final String localCity;
    public final String categoryExtra;

    /**
     * Null until the query has run; set with the other result fields below.
     */
    public List<CacheItem> data;
    public ArticleTips tips;
    /**
     * Set when the query failed; errorExtra may say more.
     */
    public int errorCode;
    public String errorExtra;
    public boolean fromCache;
    /** The cached cells are shown; a refresh from the server should follow. */
    public boolean refreshAfterCache;
    /** When the cells were fetched from the server, in milliseconds; 0 when unknown. */
    public long fetchTime;
    public boolean hasMore;
    public boolean hasMoreBottom;
    public boolean isLogin;
    public long newTopTime;
    public long newBottomTime;
    public List<SubEntrance> subEntrances;
    /** Bit 1: the local category needs no city tip. */
    public int flags;

    /**
     * The request fields are final and fixed here; only the result fields change afterwards, when
     * the query has run.
     */
    public ArticleQuery(int requestId, String category, boolean offline, long topCursor, long bottomCursor, int count,
                        boolean queryCache, boolean onlyCache, String refreshType, String localCity, String categoryExtra) {
        this.requestId = requestId;
        this.category = category;
        this.offline = offline;
        this.topCursor = topCursor;
        this.bottomCursor = bottomCursor;
        this.count = count;
        this.queryCache = queryCache;
        this.onlyCache = onlyCache;
        this.refreshType = refreshType;
        this.localCity = localCity;
        this.categoryExtra = categoryExtra;
    }
}
