/*
 * Retry click handler that reloads only the page its holder belongs to, through the dialog's
 * refreshHolder.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import android.view.View;

class ImageRetryClickListener implements View.OnClickListener {

	final EssayImageDialog.ImagePageHolder holder;

	ImageRetryClickListener(EssayImageDialog.ImagePageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.dialog.refreshHolder(holder);
	}

}
