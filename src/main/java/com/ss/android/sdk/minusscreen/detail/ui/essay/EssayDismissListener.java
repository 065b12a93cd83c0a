/*
 * Dialog dismiss handler that calls the activity's notifyImageListener each time the dialog it is
 * attached to closes, whatever the reason.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.content.DialogInterface;

class EssayDismissListener implements DialogInterface.OnDismissListener{

	final EssayDetailActivity activity;

	EssayDismissListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.notifyImageListener();
	}

}
