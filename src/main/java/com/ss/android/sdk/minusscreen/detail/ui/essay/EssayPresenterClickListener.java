/*
 * Click handler that forwards taps to the activity's presenter through onViewClicked, doing
 * nothing while no presenter is set.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayPresenterClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayPresenterClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.presenter != null)
			activity.presenter.onViewClicked();
	}

}
