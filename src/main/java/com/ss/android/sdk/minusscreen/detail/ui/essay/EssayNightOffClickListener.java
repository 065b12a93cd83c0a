/*
 * Click handler that closes the popup first, then turns the activity's night mode off via
 * switchNightMode(false).
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayNightOffClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayNightOffClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		activity.switchNightMode(false);
	}

}
