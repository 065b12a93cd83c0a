/*
 * Runs the third action of the holder's action group on the holder's item when the view is
 * clicked.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {

    final PlatformItemHolder holder;

    ThirdActionClickListener(PlatformItemHolder platformitemholder) {
        holder = platformitemholder;
    }

    @Override
    public void onClick(View view) {
        // The group is read at click time, and a click does nothing while the holder has no group.
        if (holder.actionGroup != null) {
            holder.performAction(holder.item, holder.actionGroup.thirdAction);
        }
    }
}
