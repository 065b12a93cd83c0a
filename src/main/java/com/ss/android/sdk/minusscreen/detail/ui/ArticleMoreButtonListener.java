package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import android.view.View;

/** The title bar's more button on a web article: what can be done with the article's page. */
class ArticleMoreButtonListener implements View.OnClickListener {
    final DetailActivity activity;
    final ArticleItem item;

    ArticleMoreButtonListener(DetailActivity activity, ArticleItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Uses the article's URL fixed when this listener was built, not the web view's current
        // one as MoreButtonListener does.
        activity.showPageActions(item.mArticleUrl);
    }
}
