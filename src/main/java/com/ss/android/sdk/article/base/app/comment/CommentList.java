package com.ss.android.sdk.article.base.app.comment;

import com.ss.android.sdk.article.base.model.UrlItem;

import java.util.ArrayList;
import java.util.List;

/** One list of comments, as far as it is loaded: its rows, the offset to go on from, and whether there are more. */
public class CommentList {
    public final List<UrlItem> comments = new ArrayList<UrlItem>();
    public boolean hasMore;
    /**
     * This is the number of rows held in the list, not the server's total.
     */
    public int total;
}
