/*
 * A click listener whose onClick does nothing; the holder it stores is not read here.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final PlatformItemHolder holder;

    NoOpClickListener(PlatformItemHolder platformitemholder) {
        holder = platformitemholder;
    }

    @Override
    public void onClick(View view) {
    }
}
