package com.ss.android.sdk.minusscreen.common.data;

import com.ss.android.sdk.article.base.model.ImageInfo;

/** Hears an image being viewed full screen. */
public interface ImageViewListener {
    void onImageViewed(ImageInfo image);
}
