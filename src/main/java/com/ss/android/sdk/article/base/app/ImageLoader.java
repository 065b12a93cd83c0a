/*
 * Loads article images into ImageViews, with a memory cache, an optional secondary cache,
 * progress-driven placeholder drawables and a network-aware download policy. A display call
 * releases the view, sets its URL key as the tag, records it in pendingViews and queues the key
 * with the AsyncLoader. ImageLoaderCallback then runs loadImage and passes the result to
 * deliverResult, which caches the bitmap and binds it to views whose tag still matches. Progress
 * arrives as message 100 on a main-looper handler and becomes placeholder drawable levels. A
 * view's background level is set to 0 while loading, to 1 when there is no image and to 2 once a
 * bitmap is shown.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.cache.Cache;
import com.ss.android.common.cache.MemoryCache;
import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.NetworkUtils.NetworkType;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.UiHandler;
import com.ss.android.sdk.article.base.ArticleImageStorage;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.WeakHashMap;

public class ImageLoader implements UiHandler.Callback {
    /**
     * The bitmap form marks success. The path form carries only a file path, which loadImage
     * returns when a subclass allows local or remote sources so that the subclass binds the file
     * itself instead of receiving a decoded bitmap.
     */
    static class LoadResult {
        public final boolean success;
        public final Bitmap bitmap;
        public final String path;
        public LoadResult(final Bitmap bitmap) {
            success = true;
            this.bitmap = bitmap;
            this.path = null;
        }
        public LoadResult(final String path) {
            this.success = false;
            this.bitmap = null;
            this.path = path;
        }
    }

    /**
     * Wraps the placeholder resource and draws nothing while its level is 0, so it stays invisible
     * until handleMessage pushes a progress level (progress × 100), which onLevelChange forwards
     * to the wrapped drawable.
     */
    private static class PlaceholderDrawable extends Drawable {
        final Drawable wrapped;
        public PlaceholderDrawable(final Drawable wrapped) {
            this.wrapped = wrapped;
        }
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
        @Override
        public void setAlpha(final int arg0) {
        }
        @Override
        public void setColorFilter(final ColorFilter filter) {
        }
        @Override
        public int getIntrinsicWidth() {
            return wrapped != null ? wrapped.getIntrinsicWidth() : 0;
        }
        @Override
        public int getIntrinsicHeight() {
            return wrapped != null ? wrapped.getIntrinsicHeight() : 0;
        }
        @Override
        protected boolean onLevelChange(final int level) {
            if (wrapped == null) {
                return false;
            }
            wrapped.setLevel(level);
            invalidateSelf();
            return true;
        }
        @Override
        protected void onBoundsChange(final Rect bounds) {
            if (wrapped == null) {
                return;
            }
            final int wrappedWidth = wrapped.getIntrinsicWidth();
            final int wrappedHeight = wrapped.getIntrinsicHeight();
            final int boundsWidth = bounds.width();
            final int boundsHeight = bounds.height();
            if (boundsWidth <= 0 || boundsHeight <= 0 || wrappedWidth <= 0
                    || wrappedHeight <= 0) {
                return;
            }
            // Centers the wrapped drawable at its intrinsic size. Example: bounds 200×100 at (0,0)
            // with a 40×40 drawable give l=80, t=30, r=120, b=70.
            final int l = bounds.left + (boundsWidth - wrappedWidth) / 2;
            final int t = bounds.top + (boundsHeight - wrappedHeight) / 2;
            final int r = l + wrappedWidth;
            final int b = t + wrappedHeight;
            wrapped.setBounds(l, t, r, b);
        }
        @Override
        public void draw(final Canvas canvas) {
            if (wrapped == null || wrapped.getLevel() <= 0) {
                return;
            }
            wrapped.draw(canvas);
        }
    }

    static final Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

    public ImageLoader(final Context context, final CancelChecker taskQueue,
            final int memoryCacheSize, final int loadingQueueSize, final int loadingThreadCount,
            final ArticleImageStorage storage, final int maxWidth, final int maxHeight) {
        this(context, taskQueue, memoryCacheSize, loadingQueueSize, loadingThreadCount, storage,
                maxWidth, maxHeight, 0, true);
    }

    public ImageLoader(final Context context, final CancelChecker taskQueue,
            final int memoryCacheSize, final int loadingQueueSize, final int loadingThreadCount,
            final ArticleImageStorage storage, final int maxWidth, final int maxHeight,
            final int placeholderResId) {
        this(context, taskQueue, memoryCacheSize, loadingQueueSize, loadingThreadCount, storage,
                maxWidth, maxHeight, placeholderResId, true);
    }

    public ImageLoader(final Context context, final CancelChecker taskQueue,
            final int memoryCacheSize, final int loadingQueueSize, final int loadingThreadCount,
            final ArticleImageStorage storage, final int maxWidth, final int maxHeight,
            final int placeholderResId, final boolean fitWidth) {
        // Keeps the application context rather than the caller's, since the loader is shared
        // across views and may outlive the caller.
        this.context = context.getApplicationContext();
        resources = this.context.getResources();
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.taskQueue = taskQueue;
        this.storage = storage;
        loadPolicy = LoadPolicy.ALWAYS;
        this.placeholderResId = placeholderResId;
        this.fitWidth = fitWidth;
        // Fitting by width needs a positive maxWidth and fitting by height needs a positive
        // maxHeight; otherwise construction fails. The defaults from the shorter constructors are
        // fitWidth=true with no placeholder.
        if (fitWidth && this.maxWidth <= 0) {
            throw new IllegalArgumentException("fitWidth but maxWidth is not positive");
        } else if (!fitWidth && this.maxHeight <= 0) {
            throw new IllegalArgumentException("fitHeight but maxHeight is not positive");
        }
        progressListener = new ImageLoaderProgressAdapter(this);
        memoryCache = new MemoryCache<String, Bitmap>(memoryCacheSize);
        loaderCallback = new ImageLoaderCallback(this);
        loader = new AsyncLoader<String, ImageInfo, Boolean, ImageView, ImageLoader.LoadResult>(
                loadingQueueSize, loadingThreadCount, loaderCallback);
        active = true;
        resumed = true;
    }

    public void setLoadPolicy(final LoadPolicy loadPolicy) {
        // null falls back to ALWAYS, so loadPolicy is never null when loadImage reads it.
        this.loadPolicy = loadPolicy != null ? loadPolicy : LoadPolicy.ALWAYS;
    }

    public void cancelLoad(final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Only a String tag identifies the pending key. Neither the tag nor the pendingViews entry
        // is cleared here.
        final Object tag = imageView.getTag();
        final String key = tag instanceof String ? ((String) tag) : null;
        if (key == null) {
            return;
        }
        loader.cancel(key, imageView);
    }

    public void displayImage(final ImageView imageView, final ImageInfo imageInfo, final boolean setTag) {
        if (!active || imageView == null) {
            return;
        }
        // Returns any pooled placeholder held by the view before it is rebound.
        releaseView(imageView);
        final String key = imageInfo != null ? imageInfo.url : null;
        // A null URL only fires the onLoadStarted hook with null key and path; no load is queued
        // and the tag is left untouched.
        if (key == null) {
            onLoadStarted(key, imageView, null);
            return;
        }
        // With setTag false, deliverResult binds only if the view's tag already equals the key by
        // some other route.
        if (setTag) {
            imageView.setTag(key);
        }
        pendingViews.put(imageView, lock);
        // The memory cache is not consulted here, and immediateDownload is always true, so the
        // load policy never prevents the download, although a network connection is still
        // required.
        loader.loadData(key, imageInfo, Boolean.valueOf(true), imageView);
    }

    public void displayImageWithPlaceholder(final ImageView imageView, final ImageInfo imageInfo, final boolean forceLoad) {
        if (!active || imageView == null) {
            return;
        }
        releaseView(imageView);
        String key = imageInfo != null ? imageInfo.url : null;
        if (imageInfo != null && Logger.isDebug()) {
            Logger.d("ExampleWidgetManager", "bindImage key = " + key);
        }

        imageView.setTag(key);
        final Drawable background = imageView.getBackground();
        if (key == null) {
            if (background != null) {
                background.setLevel(1);
            }
        } else {
            // Checks memory first, then the optional secondary cache. A hit binds at once, sets
            // the background level to 2 and queues no load.
            Bitmap bitmap = memoryCache.get(key);
            if (bitmap == null && secondaryCache != null) {
                bitmap = secondaryCache.get(key);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                if (background != null) {
                    background.setLevel(2);
                }
            } else {
                if (background != null) {
                    background.setLevel(0);
                }
                // Reuses a pooled PlaceholderDrawable if one exists and otherwise builds one.
                // Setting level 0 keeps it invisible until progress arrives.
                if (placeholderResId > 0) {
                    PlaceholderDrawable d = null;
                    if (!recycledPool.isEmpty()) {
                        d = recycledPool.removeLast();
                    }
                    if (d == null) {
                        final Drawable target = resources.getDrawable(placeholderResId);
                        d = new PlaceholderDrawable(target);
                    }
                    imageView.setImageDrawable(d);
                    d.setLevel(0);
                }
                pendingViews.put(imageView, lock);
                // forceLoad becomes loadImage's immediateDownload flag, so a forced load can
                // bypass the WiFi-only policy.
                loader.loadData(key, imageInfo, Boolean.valueOf(forceLoad), imageView);
            }
        }
    }

    /**
     * Removing the view from pendingViews stops progress updates for it. Its PlaceholderDrawable
     * goes back to recycledPool for the next display, and it happens only when placeholders are in
     * use.
     */
    public void releaseView(final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        pendingViews.remove(imageView);
        if (placeholderResId > 0) {
            final Drawable d = imageView.getDrawable();
            if (d instanceof PlaceholderDrawable) {
                final PlaceholderDrawable phd = (PlaceholderDrawable) d;
                recycledPool.add(phd);
                imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        if (!active) {
            return;
        } else if (msg.what != 100) {
            return;
        }
        final String key = msg.obj instanceof String ? ((String) msg.obj) : null;
        if (StringUtils.isEmpty(key)) {
            return;
        }
        int progress = msg.arg1;
        // Progress is clamped to 0..99 and scaled by 100. Example: 42 gives level 4200, and 150 is
        // clamped to 99, giving 9900.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 99) {
            progress = 99;
        }
        final int level = progress * 100;
        for (final ImageView v : pendingViews.keySet()) {
            if (v == null) {
                continue;
            }
            // onProgressUpdate runs for every pending view before the tag check, so overrides must
            // compare the key themselves.
            onProgressUpdate(v, key, progress);
            if (!key.equals(v.getTag())) {
                continue;
            }
            final Drawable d = v.getDrawable();
            if (!(d instanceof PlaceholderDrawable)) {
                continue;
            }
            d.setLevel(level);
        }
    }

    /**
     * A missing file is downloaded only when immediateDownload is set, the network is WiFi or the
     * policy is ALWAYS, and in each case only when some network is present. Example: WIFI_ONLY on
     * a mobile network with immediateDownload false skips the download and returns null.
     */
    LoadResult loadImage(final String key, final ImageInfo image, final boolean immediateDownload) {
        try {
            final String path = storage.getImagePath(key);
            final String altPath = storage.getInternalImagePath(key);
            File file = new File(path);
            File altFile = new File(altPath);
            boolean fileExists = file.isFile() || altFile.isFile();
            final NetworkType nt = NetworkUtils.getNetworkType(context);
            boolean needDownload = !fileExists;
            if (needDownload) {
                needDownload = false;
                if (immediateDownload || nt == NetworkType.WIFI
                        || loadPolicy == LoadPolicy.ALWAYS) {
                    needDownload = nt != NetworkType.NONE;
                }
            }
            if (needDownload) {
                final String url = storage.getImageDir(key);
                final String watermarkUrl = storage.getInternalImageDir(key);
                final String webUrl = storage.getImageName(key);
                // Progress reporting, which keys messages by key, is wired in only when
                // placeholder drawables exist to show it.
                final ResultCallback<String> callback = placeholderResId > 0 ? progressListener
                        : null;
                final boolean downloaded = AppUtil.downloadImages(context, -1, image.primaryTag,
                        image.secondaryTag, url, watermarkUrl, webUrl,
                        callback, key, taskQueue);
                if (downloaded) {
                    fileExists = true;
                }
            }
            if (!fileExists) {
                return null;
            }
            // Prefers the primary path and falls back to the internal copy; the second isFile
            // check then catches the case where neither holds a file.
            String filePath = altPath;
            file = new File(path);
            if (!file.isFile()) {
                file = altFile;
            } else {
                filePath = path;
            }
            if (!file.isFile()) {
                return null;
            } else if (allowsLocalSource() && image.allowLocal) {
                return new LoadResult(filePath);
            } else if (allowsRemoteSource() && image.allowRemote) {
                return new LoadResult(filePath);
            } else {
                // The decoded bitmap is re-encoded as JPEG at quality 80, recycled, and decoded
                // again as a purgeable RGB_565 bitmap (2 bytes per pixel). Any throwable during
                // this yields null.
                final Bitmap bitmap = decodeBitmap(fitWidth, maxWidth, maxHeight, filePath);
                final ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                bitmap.recycle();
                final byte[] bytes = os.toByteArray();
                os.close();
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                return new LoadResult(
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
            }
        } catch (Throwable t) {
            Logger.d(TAG, "loadImage exception " + t);
            return null;
        }
    }

    /**
     * Fitting by width decodes to width maxW and, when maxH is positive and the scaled height
     * would exceed it, keeps only the top part. Example: 600×1200 with maxW 300 and maxH 400 gives
     * h2=600, so the bitmap is cropped to 600×800. If cropping fails, the uncropped bitmap is
     * kept.
     */
    public Bitmap decodeBitmap(final boolean fitW, final int maxW, final int maxH,
            final String path) {
        try {
            Bitmap bitmap = null;
            if (fitW) {
                if (maxH <= 0) {
                    bitmap = BitmapUtils.decodeForWidth(path, maxW);
                } else {
                    bitmap = BitmapUtils.decodeForWidth(path, maxW);
                    if (bitmap == null) {
                        bitmap = null;
                    } else {
                        try {
                            final int w = bitmap.getWidth();
                            final int h = bitmap.getHeight();
                            final int h2 = (int) (h * 1.0f * maxW / w);
                            if (h2 > maxH) {
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w,
                                        (int) (w * 1.0f * maxH / maxW));
                            }
                        } catch (Exception e) {
                            // crop bitmap failed.
                        }
                    }
                }
            } else { // fitHeight
                // Fitting by height decodes within 1000×maxH and, when the scaled width exceeds
                // maxW, crops a centered strip. Example: 800×400 with maxH 200 and maxW 300 gives
                // w2=400, so cropW=600 and offsetX=100.
                bitmap = BitmapUtils.decodeSampled(path, 1000, maxH);
                if (maxW > 0 && bitmap != null) {
                    try {
                        final int w = bitmap.getWidth();
                        final int h = bitmap.getHeight();
                        final int w2 = (int) (maxH * 1.0f * w / h);
                        if (w2 > maxW) {
                            final int cropW = (int) (maxW * 1.0f * h / maxH);
                            final int offsetX = (w - cropW) / 2;
                            bitmap = Bitmap.createBitmap(bitmap, offsetX, 0, cropW, h);
                        }
                    } catch (Exception e) {
                        // crop bitmap failed.
                    }
                }
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hooks for subclasses. By default nothing happens and both source checks return false, so
     * loadImage always decodes a bitmap.
     */
    protected void onPlaceholderLoaded(final String key, final ImageView imageView,
            final boolean loaded) {
    }

    protected boolean allowsLocalSource() {
        return false;
    }

    protected boolean allowsRemoteSource() {
        return false;
    }

    protected void onLoadStarted(final String key, final ImageView imageView,
            final String filePath) {
    }

    protected void onLoadFinished(final String key, final ImageView imageView,
            final String filePath) {
    }

    protected void onProgressUpdate(final ImageView imageView, final String key,
            final int percent) {
    }

    /**
     * A null result still reaches the loop, where each matching view is cleared and its background
     * level set to 1. The bitmap is stored in both caches when present.
     */
    void deliverResult(final String key, final ImageInfo image, final Collection<ImageView> list,
            final LoadResult result) {
        if (!active || key == null || list == null) {
            return;
        }
        Bitmap bitmap = null;
        String path = null;
        if (result != null) {
            bitmap = result.bitmap;
            path = result.path;
        }
        boolean bindSelf = allowsLocalSource() && image.allowLocal;
        boolean bindWeb = allowsRemoteSource() && image.allowRemote;
        if (bitmap != null) {
            if (Logger.isDebug()) {
                Logger.d("ExampleWidgetManager", "put bitmap key = " + key);
            }
            memoryCache.put(key, bitmap);

            if (secondaryCache != null) {
                secondaryCache.put(key, bitmap);
            }
        }
        for (final ImageView imageView : list) {
            if (!key.equals(imageView.getTag())) {
                continue;
            }
            // Local or remote source handling is passed to the hooks with the file path. Default
            // binding is skipped, so these views stay in pendingViews.
            if (bindSelf) {
                onLoadStarted(key, imageView, path);
                continue;
            }
            if (bindWeb) {
                onLoadFinished(key, imageView, path);
                continue;
            }
            Drawable background = imageView.getBackground();

            // Releasing first puts the placeholder back in the pool before the final image
            // replaces it.
            releaseView(imageView);

            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                if (background != null) {
                    background.setLevel(2);
                }
            } else {
                imageView.setImageDrawable(null);
                if (background != null) {
                    background.setLevel(1);
                }
            }

            onPlaceholderLoaded(key, imageView, bitmap != null);
            pendingViews.remove(imageView);
        }
    }

    public void resume() {
        active = true;
        resumed = true;
        loader.resume();
    }

    public void pause() {
        resumed = false;
        loader.pause();
        memoryCache.trimToSize(8);
    }

    public void destroy() {
        active = false;
        // Clears the pending views and the cache and cancels the shared CancelChecker passed to
        // downloads. active=false also makes display calls, messages and deliveries return
        // immediately.
        pendingViews.clear();
        loader.stop();
        memoryCache.clear();
        if (taskQueue != null) {
            taskQueue.cancel();
        }
    }

    /**
     * Used only as the value in pendingViews, whose weak keys let views that are no longer
     * referenced drop out without a release call.
     */
    final Object lock = new Object();
    final Context context;
    final Resources resources;
    protected final int maxWidth;
    final int maxHeight;
    final int placeholderResId;
    final boolean fitWidth;
    final CancelChecker taskQueue;
    final ArticleImageStorage storage;
    LoadPolicy loadPolicy;
    boolean resumed;
    boolean active;
    MemoryCache<String, Bitmap> memoryCache;
    Cache<String, Bitmap> secondaryCache = null;
    AsyncLoader<String, ImageInfo, Boolean, ImageView, LoadResult> loader;
    AsyncLoader.LoaderCallback<String, ImageInfo, Boolean, ImageView, LoadResult> loaderCallback;
    /**
     * Bound to the main looper so that handleMessage, and with it the drawable level updates, runs
     * on the UI thread.
     */
    final UiHandler handler = new UiHandler(Looper.getMainLooper(), this);
    final ResultCallback<String> progressListener;
    final LinkedList<PlaceholderDrawable> recycledPool = new LinkedList<PlaceholderDrawable>();
    final WeakHashMap<ImageView, Object> pendingViews = new WeakHashMap<ImageView, Object>();
    static final String TAG = "ImageLoader";
}
