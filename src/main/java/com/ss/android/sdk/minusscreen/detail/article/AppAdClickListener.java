/*
 * Click handler for the whole app ad row; it differs from the action-button handler only by
 * passing 1 instead of 2 as handleClick's third argument.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class AppAdClickListener implements View.OnClickListener {

    final AppAdViewHolder mHolder;

    AppAdClickListener(AppAdViewHolder holder) {
        mHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if(mHolder.adModel != null) {
            mHolder.adModel.handleClick(mHolder.context, true, 1, 2);
        }
    }
}
