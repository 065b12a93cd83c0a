package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

/** The comment menu's digg button: diggs the comment the menu was opened on. */
class EssayCommentDiggListener implements View.OnClickListener {
    final EssayDetailActivity activity;

    EssayCommentDiggListener(EssayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first; true marks a digg, and the same call with false buries.
        activity.dismissPopup();
        activity.diggSelectedComment(true);
    }
}
