/*
 * Shows a location-based ad cell through the shared BaseCellHolder binding and puts the embedded
 * ad's title in the title view. Its binding is the same as the embedded ad cell's; only the cell
 * type differs.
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

/** An ad of a place near the user (cell type 30): its title, with the ad's label. */
public class LbsAdHolder extends BaseCellHolder {

    public LbsAdHolder(Context context, NetworkMonitor networkMonitor, ArticleOpener opener,
            DiggBuryHelper diggBuryHelper, ImageLoader largeImageLoader, AvatarLoader holderLoader,
            AvatarLoader sourceIconLoader, int displayMode, AppEnvironment appEnvironment, int columnWidth,
            int imageHeight, int wideImageWidth, int maxImageHeight, int pagerWidth,
            AtomicBoolean scrolling) {
        super(context, networkMonitor, opener, diggBuryHelper, wideImageWidth, appEnvironment, imageHeight,
                maxImageHeight, columnWidth, imageHeight, displayMode);
    }

    @Override
    protected void bind() {
        // The base binding comes first, so the title written next is the one left in the view.
        super.bind();
        // Clears the title when the item has no embedded ad, so a recycled view keeps no stale
        // title.
        ViewUtils.setText(titleView, cacheItem.embeddedAd != null ? cacheItem.embeddedAd.title : null);
    }
}
