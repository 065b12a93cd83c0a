/*
 * Concrete essay cell with no behaviour of its own. It forwards every constructor argument to
 * BaseEssayHolder, which does the view lookup, binding and click handling.
 */
package com.ss.android.sdk.minusscreen.common.ui.holder;

import android.content.Context;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.minusscreen.common.control.FeedController;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;
import com.ss.android.sdk.minusscreen.feed.action.FeedActionHandler;

/** An essay in the list layout of an essay category (jrtt_list_essay_item). */
public class EssayHolder extends BaseEssayHolder {

    public EssayHolder(Context context, NetworkMonitor networkMonitor, ArticleOpener opener, FeedActionHandler actionHandler,
                       FeedController controller, ImageLoader largeImageLoader, ImageLoader imageLoader, int displayMode,
                       String category, int listStyle, int maxImageHeight) {
        // The argument order must match the base constructor. The two ImageLoader parameters sit
        // next to each other, so swapping them would still compile.
        super(context, networkMonitor, opener, actionHandler, controller, largeImageLoader, imageLoader, displayMode,
                category, listStyle, maxImageHeight);
    }
}
