/*
 * Show handler that fills the dialog's pager through refreshPages each time the dialog is shown,
 * not only the first time.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.content.DialogInterface;

class EssayImageShowListener implements DialogInterface.OnShowListener {

	final EssayImageDialog dialog;

	EssayImageShowListener(EssayImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		this.dialog.refreshPages();
	}

}
