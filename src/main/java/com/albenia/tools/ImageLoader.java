package com.albenia.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images of the ad SDK: its own art from the app's assets by name, and ad images from their URLs,
 * downloaded once and kept in a memory cache for the ad activities.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();

    /** Ad images by URL, up to 8 MB. */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes an image of the app's assets, such as "sd_br_cancel.png"; null if it is missing.
     */
    public static Bitmap loadBitmap(Context context, String name) {
        // try-with-resources closes the asset stream on every path.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "no asset " + name, e);
            return null;
        }
    }

    /**
     * The ad image of this URL if it has been downloaded, else null.
     */
    public Bitmap getCachedBitmap(String url) {
        // Checked here because LruCache throws on a null key.
        return url == null ? null : mCache.get(url);
    }

    /**
     * The ad image of this URL, downloaded into the cache if it is not there yet; null if it can't
     * be had. Blocks: call it off the main thread.
     */
    public Bitmap fetchBitmap(String url) {
        Bitmap bitmap = getCachedBitmap(url);
        // A null or empty URL is never downloaded.
        if (bitmap == null && url != null && !url.isEmpty()) {
            try {
                byte[] data = download(url);
                // decodeByteArray gives null for data it can't decode. Nothing is cached then, so
                // the next call tries again.
                bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                Log.w(TAG, "image not loaded: " + url, e);
            }
            if (bitmap != null) {
                mCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * GETs a URL: its body, or null when the server answers without one (204 or an error status).
     * Blocks: call it off the main thread.
     */
    public static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The read timeout bounds each read, not the whole body.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Every status but 200, 204 included, gives null rather than an error body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Disconnects on every path, the early null and exceptions included.
            connection.disconnect();
        }
    }
}
