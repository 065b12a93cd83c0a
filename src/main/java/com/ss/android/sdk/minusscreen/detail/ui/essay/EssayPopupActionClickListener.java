/*
 * Click handler that dismisses the activity's popup and then runs its handlePopupAction, in that
 * order.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayPopupActionClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayPopupActionClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopup();
		activity.handlePopupAction();
	}

}
