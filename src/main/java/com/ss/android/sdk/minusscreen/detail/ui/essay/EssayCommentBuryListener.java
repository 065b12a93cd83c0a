package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

/** The comment menu's bury button: buries the comment the menu was opened on. */
class EssayCommentBuryListener implements View.OnClickListener {
    final EssayDetailActivity activity;

    EssayCommentBuryListener(EssayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first; false marks a bury, and the same call with true diggs.
        activity.dismissPopup();
        activity.diggSelectedComment(false);
    }
}
