/*
 * Sizes the view to a bitmap's aspect ratio, scaled against the screen width. setImageBitmap
 * records the bitmap, copies its dimensions into imageWidth and imageHeight, then rewrites the
 * layout params. The image fills the screen width unless its height would then exceed that width.
 * While the attached flag is unset, a dimension update is deferred and later replayed by
 * markAttached, which every constructor path calls.
 */
package com.ss.android.sdk.minusscreen.detail.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FitWidthImageView extends ImageView {
    private int imageHeight;
    private int imageWidth;
    private Bitmap bitmap;
    private boolean attached;
    private boolean pendingSizeUpdate;

    public FitWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.markAttached();
    }

    public FitWidthImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWidthImageView(Context context) {
        super(context);
        this.markAttached();
    }

    private void markAttached() {
        this.attached = true;
        if(this.pendingSizeUpdate) {
            this.updateSizeFromBitmap();
            this.pendingSizeUpdate = false;
        }

    }

    /**
     * Scales the width to the screen width, then caps the height at that same width. Example:
     * screen width 1080 and a 500x1000 bitmap give ratio 2.16, and height 2160 is too large, so
     * the ratio becomes 1.08 and the params become 540x1080. A zero dimension keeps ratio 1.
     */
    private void fitToWidth() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int maxWidth = dm.widthPixels;
        if(maxWidth > 0) {
            int h = this.imageHeight;
            int w = this.imageWidth;
            double ratio = 1.0D;
            if(this.imageHeight != 0 && w != 0) {
                ratio = (double)maxWidth * 1.0D / (double)w;
                if((double)h * ratio > (double)maxWidth) {
                    ratio = (double)maxWidth * 1.0D / (double)h;
                }
            }

            int realHeight = (int)((double)h * ratio);
            int realWidth = (int)((double)w * ratio);
            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.width = realWidth;
            params.height = realHeight;
            this.setLayoutParams(params);
        }

    }

    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        this.updateSizeFromBitmap();
        this.fitToWidth();
    }

    private void updateSizeFromBitmap() {
        if(!this.attached) {
            this.pendingSizeUpdate = true;
        } else if(this.bitmap != null) {
            this.imageHeight = this.bitmap.getHeight();
            this.imageWidth = this.bitmap.getWidth();
            this.invalidate();
        }

    }
}
