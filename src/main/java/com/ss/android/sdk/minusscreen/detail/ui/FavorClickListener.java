/*
 * Forwards a tap on the favorite button to the activity.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The tool bar's favorite button. */
class FavorClickListener implements View.OnClickListener {
    final DetailActivity activity;

    FavorClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is passed along so the handler can act on it.
        activity.handleFavorClick(v);
    }
}
