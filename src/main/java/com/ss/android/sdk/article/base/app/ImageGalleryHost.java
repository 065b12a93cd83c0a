package com.ss.android.sdk.article.base.app;

import com.ss.android.sdk.article.base.model.ImageInfo;

import java.util.List;

/** A page that can show a list of images full screen, starting at one of them. */
public interface ImageGalleryHost {
    /**
     * index is the position within images of the image shown first.
     */
    void showImageGallery(List<ImageInfo> images, int index);
}
