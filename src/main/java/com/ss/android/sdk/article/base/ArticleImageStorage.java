package com.ss.android.sdk.article.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;

/**
 * Where downloaded images live: an image is a file named after its key, kept in the external
 * image directory when there is one, else in the app's internal one.
 */
public class ArticleImageStorage {

    protected final Context context;
    private final String imageDir;
    private final String internalImageDir;

    public ArticleImageStorage(Context context) {
        // Keeps the application context so the storage does not hold an activity. The given
        // context is used only when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File external = this.context.getExternalCacheDir();
        File internal = new File(this.context.getCacheDir(), "ss_images");
        // Without external storage both directories are the internal one, so saveImage's fallback
        // looks in the same place.
        imageDir = external != null ? new File(external, "ss_images").getAbsolutePath() : internal.getAbsolutePath();
        internalImageDir = internal.getAbsolutePath();
    }

    /**
     * The key is not used here: every image shares one directory.
     */
    public String getImageDir(String key) {
        return imageDir;
    }

    public String getInternalImageDir(String key) {
        return internalImageDir;
    }

    public String getImageName(String key) {
        // E.g. key "ab12" names the file "ab12.dat".
        return key + ".dat";
    }

    public String getImagePath(String key) {
        return getImageDir(key) + "/" + getImageName(key);
    }

    public String getInternalImagePath(String key) {
        return getInternalImageDir(key) + "/" + getImageName(key);
    }

    /** A circle of the given radius cut from the middle of the bitmap. */
    public static Bitmap cropCircle(Bitmap src, int radius) {
        return clip(src, radius, true);
    }

    /** The bitmap with its corners rounded to the given radius. */
    public static Bitmap roundCorners(Bitmap src, int radius) {
        return clip(src, radius, false);
    }

    private static Bitmap clip(Bitmap src, int radius, boolean circle) {
        if (src == null) {
            return null;
        }
        // A circle is a 2*radius square whatever the source size. Rounded corners keep the
        // source's size.
        int w = circle ? radius * 2 : src.getWidth();
        int h = circle ? radius * 2 : src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (circle) {
            android.graphics.Matrix m = new android.graphics.Matrix();
            // Scales the shorter side to the diameter and centres the rest. E.g. a 200x100 source
            // with radius 50 gets scale 1.0, shifted by (-50, 0).
            float scale = (float) w / Math.min(src.getWidth(), src.getHeight());
            m.setScale(scale, scale);
            m.postTranslate((w - src.getWidth() * scale) / 2, (h - src.getHeight() * scale) / 2);
            shader.setLocalMatrix(m);
        }
        paint.setShader(shader);
        if (circle) {
            // The centre and the radius are both radius, so the circle fills the square bitmap
            // exactly.
            canvas.drawCircle(radius, radius, radius, paint);
        } else {
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        }
        return out;
    }

    // detail page
    /** The key an image is cached under: the MD5 of its URL, as the large-image loader keys it. */
    public String getImageKey(String url) {
        return com.ss.android.common.util.Md5Utils.md5Hex(url);
    }

    /**
     * Saves a cached image into the device's pictures, named after its URL's key; a toast says
     * whether it was saved.
     */
    public boolean saveImage(Context context, String url, String key) {
        File source = new File(getImagePath(key));
        // Falls back to the internal copy when the external file is absent.
        if (!source.exists()) {
            source = new File(getInternalImagePath(key));
        }
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        boolean saved = false;
        if (source.exists() && (dir.isDirectory() || dir.mkdirs())) {
            try {
                java.io.InputStream in = new java.io.FileInputStream(source);
                // The copy is named key.jpg, whatever format the cached file holds.
                java.io.OutputStream out = new java.io.FileOutputStream(new File(dir, key + ".jpg"));
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KiB chunks until read reports the end.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.close();
                saved = true;
            } catch (java.io.IOException e) {
                saved = false;
            }
        }
        // The toast is shown either way. Its string ids are looked up by name at run time.
        com.ss.android.common.util.ToastUtils.showToast(context, com.ss.android.common.util.ResourceHelper.getInstance()
                .getIdentifier("string", saved ? "jrtt_image_saved" : "jrtt_image_save_failed"));
        return saved;
    }
}
