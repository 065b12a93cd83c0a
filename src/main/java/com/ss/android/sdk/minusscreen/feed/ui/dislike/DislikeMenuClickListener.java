/*
 * Wraps a caller's click handler for the dislike menu's title so that each tap is logged under the
 * dislike category before the handler runs; the menu is used only for its context.
 */
package com.ss.android.sdk.minusscreen.feed.ui.dislike;

import android.view.View;

import com.ss.android.sdk.analytics.event.EventLogger;

class DislikeMenuClickListener implements View.OnClickListener {
    final DislikeMenu menu;
    final View.OnClickListener listener;

    DislikeMenuClickListener(DislikeMenu menu, View.OnClickListener listener) {
        this.menu = menu;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        EventLogger.onEvent(this.menu.context, "dislike", "confirm_no_reason");
        listener.onClick(view);
    }
}
