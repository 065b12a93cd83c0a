/*
 * Shows the login prompt cell through the shared BaseCellHolder binding, with a fixed resource
 * string as its title. Nothing about the item changes the text.
 */
package com.ss.android.sdk.minusscreen.feed.ui.cell;

import android.content.Context;

import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.article.base.app.DiggBuryHelper;
import com.ss.android.sdk.article.base.app.ImageLoader;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.ui.opener.ArticleOpener;

import java.util.concurrent.atomic.AtomicBoolean;

/** The cell that invites the user to log in for a better feed (cell type 11). */
public class LoginTipHolder extends BaseCellHolder {

    public LoginTipHolder(Context context, NetworkMonitor networkMonitor, ArticleOpener opener,
            DiggBuryHelper diggBuryHelper, ImageLoader imageLoader, int displayMode,
            AppEnvironment appEnvironment, int columnWidth, int imageHeight, int wideImageWidth,
            int maxImageHeight, AtomicBoolean scrolling) {
        super(context, networkMonitor, opener, diggBuryHelper, wideImageWidth, appEnvironment, imageHeight,
                maxImageHeight, columnWidth, imageHeight, displayMode);
    }

    @Override
    protected void bind() {
        super.bind();
        // Looks the string up by its resource name at each bind instead of through a compiled R
        // id, so the text does not depend on the cache item at all.
        ViewUtils.setText(titleView, context.getString(com.ss.android.common.util.ResourceHelper.getInstance().getIdentifier("string", "jrtt_login_tip")));
    }
}
