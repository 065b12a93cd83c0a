/*
 * Forwards a view click, with the clicked view, to the holder's onItemClick.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final PlatformItemHolder holder;

    ItemClickListener(PlatformItemHolder platformitemholder) {
        holder = platformitemholder;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(view);
    }
}
