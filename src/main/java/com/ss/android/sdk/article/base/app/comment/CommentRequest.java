package com.ss.android.sdk.article.base.app.comment;

import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

/**
 * A page of comments to load, and what came back. type: 1 hot list, 2 normal list, -1 normal
 * with the hot list first, -2 all three sections, 3 the friend section.
 */
public class CommentRequest {
    public final int requestSeq;
    public final SpipeItem item;
    public final int type;
    public final int offset;
    public final int count;
    public final long cursor;
    public final boolean triple;

    /**
     * Each request gets its own fresh lists, so the results of two requests never mix.
     */
    public CommentList friendList = new CommentList();
    public CommentList hotList = new CommentList();
    public CommentList normalList = new CommentList();
    /**
     * Stays -1 unless a successful reply gives the total.
     */
    public int totalCount = -1;
    public boolean banned;
    public boolean showFooter;
    /**
     * Set only on failure; it stays 0 after a success.
     */
    public int errorCode;

    public CommentRequest(int requestSeq, SpipeItem item, int type, int offset, int count, long cursor, boolean triple) {
        this.requestSeq = requestSeq;
        this.item = item;
        this.type = type;
        this.offset = offset;
        this.count = count;
        this.cursor = cursor;
        this.triple = triple;
    }
}
