/*
 * Click handler that asks the activity's categoryLoader to load the current essay, doing nothing
 * while no loader is set.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayLikeClickListener implements View.OnClickListener {

	final EssayDetailActivity activity;

	EssayLikeClickListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.categoryLoader != null)
			activity.categoryLoader.load(activity.essay);
	}

}
