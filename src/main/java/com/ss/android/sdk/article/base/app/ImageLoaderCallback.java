/*
 * The Boolean extra carries the immediate-download flag from the display calls into loadImage:
 * true from displayImage, and forceLoad from displayImageWithPlaceholder.
 */
package com.ss.android.sdk.article.base.app;

import android.widget.ImageView;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.sdk.article.base.model.ImageInfo;

import java.util.Collections;

/**
 * Routes AsyncLoader work into ImageLoader. doInBackground performs the load, and onLoaded
 * delivers the result to each view queued for that key.
 */
class ImageLoaderCallback implements
AsyncLoader.LoaderCallback<String, ImageInfo, Boolean, ImageView, ImageLoader.LoadResult> {

    ImageLoaderCallback(final ImageLoader imageLoader) {
        imageLoader_ = imageLoader;
    }

    @Override
    public ImageLoader.LoadResult doInBackground(final String key, final ImageInfo image,
            final Boolean immediateDownload) {
        return imageLoader_.loadImage(key, image, immediateDownload.booleanValue());
    }

    @Override
    public void onLoaded(final String key, final ImageInfo image, final Boolean immediateDownload,
            final ImageView imageView, final ImageLoader.LoadResult result) {
        // The single view is wrapped in a list so that deliverResult's per-view tag check applies;
        // a null result is passed through unchanged.
        imageLoader_.deliverResult(key, image, Collections.singletonList(imageView), result);
    }

    final ImageLoader imageLoader_;

}
