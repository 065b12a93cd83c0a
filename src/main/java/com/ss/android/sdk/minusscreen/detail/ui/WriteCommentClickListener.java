package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

/** The tool bar's write-comment button: opens the comment box on the article. */
class WriteCommentClickListener implements View.OnClickListener {
    final DetailActivity activity;

    WriteCommentClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The whole action is the activity's; the tapped view is not used.
        activity.updateWriteButton();
    }
}
