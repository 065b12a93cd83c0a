/*
 * Click handler that closes the activity's popup via dismissPopup on each tap and does nothing
 * else.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayHideClickListener implements View.OnClickListener  {

	final EssayDetailActivity activity;

	EssayHideClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
	}

}
