package com.ss.android.sdk.minusscreen.detail.article;

import android.app.Activity;

import com.ss.android.sdk.article.base.spipe.item.SpipeItem;

/** The host's handler of an article's repost: the host app shares the item its own way. */
public interface ArticlePresenter {
    /**
     * EssayPresenter.repost calls this only with a non-null item, and only while repost is shown.
     */
    void onRepost(Activity activity, SpipeItem item);
}
