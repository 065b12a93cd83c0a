package com.ss.android.sdk.minusscreen.common.data;

import com.ss.android.sdk.article.base.model.ImageInfo;

/** A page that shows an image full screen when it is tapped; the listener hears it was viewed. */
public interface ImageClickHandler {
    void showImage(ImageInfo image, ImageViewListener listener);
}
