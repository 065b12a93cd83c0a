package com.ss.android.sdk.article.base.app;

import android.content.Context;

import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.core.ui.PageHost;

/**
 * Follows the user's actions on the cells of a list: a digg is the moment the settings may offer
 * to share (as on a screen coming to the front), while the list is in front.
 */
public class ActionHelper {
    private final Context mContext;
    private final PageHost mPage;
    private final ArticleConfig mConfig;

    public ActionHelper(Context context, PageHost page, ArticleConfig config, boolean fromDetail) {
        mContext = context;
        mPage = page;
        mConfig = config;
    }

    public void recordDigg(SpipeItem item, long adId) {
        // With no page, any digg counts. With a page, a digg counts only while it is in front.
        if (mConfig != null && item != null && (mPage == null || mPage.isActive())) {
            mConfig.onUserInteraction(mContext, true);
        }
    }
}
