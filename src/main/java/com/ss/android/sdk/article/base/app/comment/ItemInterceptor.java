package com.ss.android.sdk.article.base.app.comment;

import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

/** Supplies the comments of an item from elsewhere than the server, and hears those that were loaded. */
public interface ItemInterceptor {
    /**
     * The comments to use for this item instead of loading them.
     */
    CommentData intercept(SpipeItem item);

    void onResult(SpipeItem item, CommentData data);
}
