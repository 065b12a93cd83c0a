/*
 * Save button handler: saves the dialog's current page image, then logs a "download" event even
 * when nothing was saved.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayImageDownloadListener implements View.OnClickListener {

	final EssayImageDialog dialog;

	EssayImageDownloadListener(EssayImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.saveCurrentImage();
		dialog.logClick("download");
	}

}
