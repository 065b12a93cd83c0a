/*
 * Opens the article detail for the bound ArticleInfo when the view is tapped, passing six of its
 * fields to the holder; a null item makes the tap do nothing.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;

class AdItemClickListener implements View.OnClickListener {

    final ArticleInfo mData;
    final PlatformItemHolder mHolder;

    AdItemClickListener(PlatformItemHolder holder, ArticleInfo data) {
        mHolder = holder;
        mData = data;
    }

    @Override
    public void onClick(View v) {
        if(mData != null) {
            mHolder.openDetail(mData.groupId, mData.mItemId, mData.aggrType, mData.title, mData.url, mData.source);
        }
    }
}
