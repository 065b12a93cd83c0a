/*
 * Click handler that calls the activity's onDiggClicked with false on each tap, ignoring the
 * clicked view.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayTextOffClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayTextOffClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onDiggClicked(false);
	}

}
