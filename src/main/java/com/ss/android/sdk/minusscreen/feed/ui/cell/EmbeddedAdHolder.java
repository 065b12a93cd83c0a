/*
 * Shows an embedded ad cell in the feed through the shared BaseCellHolder binding, then puts the
 * ad's own title in the title view. Apart from the extra title step, all layout and state come
 * from the base class.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.content.Context;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.article.base.app.AvatarLoader;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;

import java.util.concurrent.atomic.AtomicBoolean;

/** An ad cell of the feed (cell type 1): its title, with the ad's label. */
public class EmbeddedAdHolder extends BaseCellHolder {

    public EmbeddedAdHolder(Context context, NetworkMonitor networkMonitor, ArticleOpener opener,
            DiggBuryHelper diggBuryHelper, ImageLoader imageLoader, ImageLoader largeImageLoader,
            AvatarLoader sourceIconLoader, int displayMode, AppEnvironment appEnvironment, int columnWidth,
            int imageHeight, int wideImageWidth, int maxImageHeight, AtomicBoolean scrolling) {
        super(context, networkMonitor, opener, diggBuryHelper, wideImageWidth, appEnvironment, imageHeight,
                maxImageHeight, columnWidth, imageHeight, displayMode);
    }

    @Override
    protected void bind() {
        // Runs the base binding first, so the ad title written next replaces any title the base
        // class set.
        super.bind();
        // With no embedded ad on the item, the title is cleared to null rather than left from the
        // previous binding of this recycled view.
        ViewUtils.setText(titleView, cacheItem.embeddedAd != null ? cacheItem.embeddedAd.title : null);
    }
}
