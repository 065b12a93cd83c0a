/*
 * Click handler that forwards any tap to the essay activity's onWriteButtonClick, ignoring which
 * view was tapped.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayAltClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayAltClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onWriteButtonClick();
	}

}
