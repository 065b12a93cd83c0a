/*
 * Click handler for an app ad's action button: it forwards the tap to the bound ad model with
 * arguments (true, 2, 2) and ignores taps before an ad is bound.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class AppAdActionClickListener implements View.OnClickListener {

    final AppAdViewHolder mHolder;

    AppAdActionClickListener(AppAdViewHolder holder) {
        mHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if(mHolder.adModel != null) {
            mHolder.adModel.handleClick(mHolder.context, true, 2, 2);
        }
    }
}
