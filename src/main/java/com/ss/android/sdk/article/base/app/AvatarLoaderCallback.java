package com.ss.android.sdk.article.base.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.sdk.article.base.model.ImageInfo;

import java.util.Collections;

/**
 * Routes AsyncLoader work into AvatarLoader: the avatar is loaded in the background and handed to
 * each view queued for its key.
 */
class AvatarLoaderCallback implements AsyncLoader.LoaderCallback<String, ImageInfo, Void, ImageView, Bitmap> {

    final AvatarLoader avatarLoader;

    AvatarLoaderCallback(AvatarLoader avatarLoader) {
        this.avatarLoader = avatarLoader;
    }

    @Override
    public Bitmap doInBackground(String key, ImageInfo image, Void param) {
        // This runs off the main thread. The param is Void and always null.
        return avatarLoader.loadAvatar(key, image);
    }

    @Override
    public void onLoaded(String key, ImageInfo image, Void param, ImageView imageView, Bitmap bitmap) {
        // Each load is handed to the one view it was queued for, wrapped in a one-item list as
        // deliverBitmap takes.
        avatarLoader.deliverBitmap(key, image, Collections.singletonList(imageView), bitmap);
    }
}
