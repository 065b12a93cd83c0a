/*
 * Click handler that calls the activity's refreshFavorState on each tap, ignoring the clicked
 * view.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayFavorClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayFavorClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshFavorState();
	}

}
