package com.ss.android.sdk.minusscreen.detail.ui.essay;

import com.ss.android.common.imagezoom.ImageViewTouch;

/**
 * Logs "zoom_in" on a double tap; the zoom itself happens elsewhere.
 */
class ImageZoomListener implements ImageViewTouch.DoubleTapListener {

	final EssayImageDialog.ImagePageHolder holder;

	ImageZoomListener(EssayImageDialog.ImagePageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onDoubleTap() {
		holder.dialog.logClick("zoom_in");
	}

}
