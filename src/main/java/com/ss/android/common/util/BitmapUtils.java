package com.ss.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes image files at a sample size that keeps them near the size they are shown at. */
public class BitmapUtils {

    /** Decodes a file whole; maxPixels > 0 samples it down to at most that many pixels. */
    public static Bitmap loadBitmap(String path, int maxPixels) {
        BitmapFactory.Options bounds = readBounds(path);
        if (bounds == null) {
            return null;
        }
        int sample = 1;
        if (maxPixels > 0) {
            while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
        }
        return decode(path, sample);
    }

    /** Decodes a file sampled so it stays at least maxWidth wide. */
    public static Bitmap decodeForWidth(String path, int maxWidth) {
        BitmapFactory.Options bounds = readBounds(path);
        if (bounds == null) {
            return null;
        }
        int sample = 1;
        while (maxWidth > 0 && bounds.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        return decode(path, sample);
    }

    /** Decodes a file sampled so it stays at least maxWidth wide or maxHeight high. */
    public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = readBounds(path);
        if (bounds == null) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return decode(path, sample);
    }

    private static BitmapFactory.Options readBounds(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }

    private static Bitmap decode(String path, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
