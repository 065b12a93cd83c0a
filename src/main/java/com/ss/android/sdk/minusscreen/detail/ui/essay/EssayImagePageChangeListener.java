/*
 * Pager listener that passes each newly selected position to the dialog's onPageChanged, which
 * updates the counter and resets zoom.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.support.v4.view.ViewPager;

class EssayImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final EssayImageDialog dialog;

	EssayImagePageChangeListener(EssayImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageSelected(int position) {
		dialog.onPageChanged(position);
	}

}
