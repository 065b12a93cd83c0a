/*
 * Forwards each click on a row to its ArticleItemHolder's onItemClick and passes the clicked view
 * on unchanged.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class ArticleItemClickListener implements View.OnClickListener {

    final ArticleItemHolder holder;

    ArticleItemClickListener(ArticleItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }

}
