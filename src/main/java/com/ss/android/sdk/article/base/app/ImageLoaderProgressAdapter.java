/*
 * Turns download progress callbacks into message 100 on ImageLoader's main-looper handler, with
 * the percent in arg1 and the key in obj. Results with a null key are dropped.
 */
package com.ss.android.sdk.article.base.app;

import android.os.Message;

import com.ss.android.common.util.ResultCallback;

class ImageLoaderProgressAdapter implements ResultCallback<String>{

    ImageLoaderProgressAdapter(final ImageLoader imageLoader) {
        imageLoader_ = imageLoader;
    }

    @Override
    public void onResult(final int progress, final String key) {
        if (key == null) {
            return;
        }
        final Message msg = imageLoader_.handler.obtainMessage(100);
        msg.arg1 = progress;
        msg.obj = key;
        imageLoader_.handler.sendMessage(msg);
    }

    final ImageLoader imageLoader_;

}
