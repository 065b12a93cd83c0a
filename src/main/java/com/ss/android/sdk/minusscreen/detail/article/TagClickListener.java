package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

/** A tap on a tag under the article searches its keyword. */
class TagClickListener implements View.OnClickListener {
    final PlatformItemHolder holder;

    TagClickListener(PlatformItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // All handling is left to the holder, which gets the tapped view.
        holder.onTagClicked(v);
    }
}
