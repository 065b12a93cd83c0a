/*
 * Shows an essay in a category feed with all of its behaviour inherited from BaseEssayHolder. The
 * class adds no state or logic of its own.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.content.Context;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.minusscreen.common.control.FeedController;
import com.ss.android.sdk.minusscreen.common.ui.holder.BaseEssayHolder;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.feed.action.FeedActionHandler;

/** An essay among the articles of a category (jrtt_feed_essay_item). */
public class FeedEssayHolder extends BaseEssayHolder {

    public FeedEssayHolder(Context context, NetworkMonitor networkMonitor, ArticleOpener opener, FeedActionHandler actionHandler,
                       FeedController controller, ImageLoader largeImageLoader, ImageLoader imageLoader, int displayMode,
                       String category, int listStyle, int maxImageHeight) {
        // Hands every argument to the base class in the same order; this subclass keeps nothing of
        // its own.
        super(context, networkMonitor, opener, actionHandler, controller, largeImageLoader, imageLoader, displayMode,
                category, listStyle, maxImageHeight);
    }
}
