/*
 * Click handler that opens the activity's preferences via showPreferences on each tap, ignoring
 * the clicked view.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayPreferencesClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayPreferencesClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPreferences();
	}

}
