/*
 * Handles the report button by logging a report event and showing a confirmation toast.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

/** The tool bar's report button: reports the essay. */
class EssayReportClickListener implements View.OnClickListener {
    final EssayDetailActivity activity;

    EssayReportClickListener(EssayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("report");
        // The toast's text is looked up by resource name through ResourceHelper rather than
        // through a generated R id.
        activity.showToast(0, com.ss.android.common.util.ResourceHelper.getInstance().getIdentifier("string", "jrtt_toast_report_ok"));
    }
}
