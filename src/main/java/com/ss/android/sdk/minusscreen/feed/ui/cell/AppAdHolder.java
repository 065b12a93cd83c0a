/*
 * Binds an app-ad cell on the base holder's views: after the shared binding, the title shows the
 * article's title, or, without an article, the app ad's package name.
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

/** An ad for an app (cell type 16, or an article's app ad): the app's name, with the ad's label. */
public class AppAdHolder extends BaseCellHolder {

    public AppAdHolder(Context context, NetworkMonitor networkMonitor, ArticleOpener opener,
            DiggBuryHelper diggBuryHelper, ImageLoader largeImageLoader, AvatarLoader holderLoader,
            AvatarLoader sourceIconLoader, int displayMode, AppEnvironment appEnvironment, int columnWidth,
            int imageHeight, int wideImageWidth, int maxImageHeight, int pagerWidth,
            AtomicBoolean scrolling) {
        // Passes wideImageWidth as the card width, and so the image width, columnWidth as the
        // title width, imageHeight as both image and title height, and displayMode as the list
        // type.
        super(context, networkMonitor, opener, diggBuryHelper, wideImageWidth, appEnvironment, imageHeight,
                maxImageHeight, columnWidth, imageHeight, displayMode);
    }

    @Override
    protected void bind() {
        super.bind();
        // With neither an article nor an app ad, the title is set to null.
        ViewUtils.setText(titleView, cacheItem.mArticle != null ? cacheItem.mArticle.mTitle : cacheItem.appAd != null ? cacheItem.appAd.packageName : null);
    }
}
