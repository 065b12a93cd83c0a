/*
 * Click handler that calls the activity's toggleDrawer on each tap, whatever view it is attached
 * to.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayDrawerClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayDrawerClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleDrawer();
	}

}
