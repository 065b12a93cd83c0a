/*
 * Click handler that closes the popup first, then turns the activity's night mode on via
 * switchNightMode(true).
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayNightOnClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayNightOnClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		activity.switchNightMode(true);
	}

}
