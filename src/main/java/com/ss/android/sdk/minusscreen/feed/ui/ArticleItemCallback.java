package com.ss.android.sdk.minusscreen.feed.ui;

import android.view.View;

import com.ss.android.sdk.minusscreen.feed.ui.cell.BaseCellHolder;

/** A click on an article's cell opens it, as a click on its row would. */
class ArticleItemCallback implements View.OnClickListener {
    final CategoryArticleFragment fragment;

    ArticleItemCallback(CategoryArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views whose tag is not a cell holder are ignored. The position used is the one the
        // holder stored.
        if (tag instanceof BaseCellHolder) {
            fragment.onItemClick(((BaseCellHolder) tag).position, view);
        }
    }
}
