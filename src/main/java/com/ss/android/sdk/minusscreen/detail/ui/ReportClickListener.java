/*
 * Forwards a tap on the report button to the activity.
 */
package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The tool bar's report button. */
class ReportClickListener implements View.OnClickListener {
    final DetailActivity activity;

    ReportClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is not passed on.
        activity.reportButtonClick();
    }
}
