/*
 * Double-tap handler that only logs a "zoom_in" event through the page's dialog; it does not
 * itself change the zoom.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class ImageZoomListener implements ImageViewTouch.OnImageViewTouchDoubleTapListener {

	final EssayImageDialog.ImagePageHolder holder;

	ImageZoomListener(EssayImageDialog.ImagePageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onDoubleTap() {
		holder.dialog.logClick("zoom_in");
	}

}
