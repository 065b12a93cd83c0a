/*
 * Click handler that dismisses the given image dialog; shared by every page root and image view.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class EssayImageDismissListener implements View.OnClickListener {

	final EssayImageDialog dialog;

	EssayImageDismissListener(EssayImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
