package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The close button: closes the page whatever pages the web view went through. */
class CloseAllClickListener implements View.OnClickListener {
    final DetailActivity activity;

    CloseAllClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before closePage so the close counts as the button's, not as a back step.
        activity.closeButtonPressed = true;
        activity.closePage();
    }
}
