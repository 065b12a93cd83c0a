/*
 * Closes the given dialog on any click. The dialog shares one instance between its overlay and its
 * cancel button.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.view.View;

class MoreTitleDismissListener implements View.OnClickListener {

    final MoreTitleDialog mDialog;

    MoreTitleDismissListener(MoreTitleDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
    }
}
