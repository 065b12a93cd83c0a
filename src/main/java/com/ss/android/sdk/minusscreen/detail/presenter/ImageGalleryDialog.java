/*
 * Shows a list of images full screen, one at a time, with a white "n/total" label over the image.
 * A tap anywhere on the dialog moves to the next image; past the last one it either closes or
 * stays put, depending on closeOnLast. Callers fill the list with setImages, hand over the
 * large-image loader with setImageLoader, and then call startLoading, because neither setter
 * starts a load on its own. The loader reports back through the two onResult methods: one adds a
 * percentage to the label, and the other puts the loaded image up if its URL still matches the
 * current position.
 */
package com.ss.android.sdk.minusscreen.detail.presenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.ResultCallback;
import com.ss.android.sdk.article.base.ArticleImageStorage;
import com.ss.android.sdk.article.base.app.LargeImageLoader;
import com.ss.android.sdk.article.base.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The article's images full screen: one image at a time with its number, a tap shows the next
 * one. Images come from the large-image loader, which reports its progress and the image loaded.
 */
public class ImageGalleryDialog extends Dialog implements ResultCallback<String>, LargeImageLoader.LoadListener {
    final ArticleImageStorage imageStorage;
    final boolean closeOnLast;
    final List<ImageInfo> images = new ArrayList<ImageInfo>();
    final ImageView imageView;
    final TextView pageText;
    LargeImageLoader imageLoader;
    /**
     * Index of the image shown. setImages keeps it within the list, and showNext moves it forward
     * by one.
     */
    int position;

    public ImageGalleryDialog(Context context, ArticleImageStorage imageStorage, boolean closeOnLast) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imageStorage = imageStorage;
        this.closeOnLast = closeOnLast;
        FrameLayout root = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageText = new TextView(context);
        pageText.setTextColor(0xffffffff);
        root.addView(pageText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
        setContentView(root);
    }

    public void setImageLoader(LargeImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<ImageInfo> list, int index) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        // An index out of range falls back to the first image: with three images, both 5 and -1
        // give 0. An empty list also gives 0, and startLoading then does nothing.
        position = index >= 0 && index < images.size() ? index : 0;
    }

    /** Loads the image shown. */
    public void startLoading() {
        if (position < images.size()) {
            pageText.setText((position + 1) + "/" + images.size());
            // Clears the previous image so it does not stay up while the next one loads.
            imageView.setImageDrawable(null);
            if (imageLoader != null) {
                // Without a loader, only the label changes. The key is the position as text, so
                // the third image is loaded under "2".
                imageLoader.loadImage(images.get(position).url, String.valueOf(position));
            }
        }
    }

    public int getPosition() {
        return position;
    }

    void showNext() {
        if (position + 1 < images.size()) {
            position++;
            startLoading();
        } else if (closeOnLast) {
            dismiss();
        }
    }

    @Override
    public void onResult(int progress, String key) {
        pageText.setText((position + 1) + "/" + images.size() + "  " + progress + "%");
    }

    @Override
    public void onResult(String url, Object image) {
        // A result for an image no longer shown has a different URL and is dropped, for example
        // after a tap has moved on.
        if (position < images.size() && images.get(position).url.equals(url)) {
            if (image instanceof Bitmap) {
                imageView.setImageBitmap((Bitmap) image);
            } else if (image instanceof Drawable) {
                imageView.setImageDrawable((Drawable) image);
            }
            // Drops the percentage that the progress callback appended, so "3/7  40%" goes back to
            // "3/7".
            pageText.setText((position + 1) + "/" + images.size());
        }
    }
}
