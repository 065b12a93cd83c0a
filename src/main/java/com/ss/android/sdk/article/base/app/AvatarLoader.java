/*
 * Loads small avatar bitmaps into ImageViews. The display methods set the URL key as the view's
 * tag, then either bind a bitmap from the in-memory cache at once or show a placeholder and queue
 * the key with an AsyncLoader. loadAvatar finds or downloads the file, decodes it at avatarSize
 * and applies the transform. deliverBitmap caches the result and binds it only to views whose tag
 * still equals that key. The view tag is the state shared by display, cancel and delivery, and
 * each of them clears it once it is done with the view. After destroy, active stays false, so late
 * results are dropped.
 */
package com.ss.android.sdk.article.base.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.cache.MemoryCache;
import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.ArticleImageStorage;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.article.base.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 头像加载器, 负责从URL加载图片, 及显示PLACEHOLDER
 * 
 */
public class AvatarLoader {

    /**
     * 头像加载完毕的回调
     */
    public interface LoadListener {
        public void onLoaded(String key, ImageInfo image, Collection<ImageView> imageViewList,
                Bitmap bitmap);
    }

    /**
     * 对BITMAP进行变形处理
     */
    public interface BitmapTransform {
        public Bitmap transform(Bitmap src);
    }

    /**
     * Shape applied after decoding: a radius of zero or less returns the source bitmap untouched,
     * circle=true crops a circle, and otherwise the corners are rounded, in each case using the
     * same radius.
     */
    public static class ShapeTransform implements BitmapTransform {
        private final int radius;
        private final boolean circle;

        public ShapeTransform(final int radius, final boolean circle) {
            this.radius = radius;
            this.circle = circle;
        }
        @Override
        public Bitmap transform(final Bitmap src) {
            if (radius <= 0) {
                return src;
            } else if (circle) {
                return ArticleImageStorage.cropCircle(src, radius);
            } else {
                return ArticleImageStorage.roundCorners(src, radius);
            }
        }
    }

    public AvatarLoader(final int placeholderResId,
            final CancelChecker taskQueue, final ArticleImageStorage pathResolver,
            final int avatarSize, final boolean useBackground, final int radius,
            final boolean circle) {
        // Wraps radius and circle in a ShapeTransform, so radius 0 means no reshaping.
        this(placeholderResId, taskQueue, pathResolver, avatarSize, useBackground,
                new ShapeTransform(radius, circle));
    }

    public AvatarLoader(final int placeholderResId,
            final CancelChecker taskQueue, final ArticleImageStorage pathResolver,
            final int avatarSize, final boolean useBackground,
            final BitmapTransform transform) {
        // Falls back to a loader queue of CAPACITY (16) tasks and LOAD_THREAD_COUNT (2) threads.
        this(placeholderResId, taskQueue, pathResolver, avatarSize, useBackground, transform,
                CAPACITY, LOAD_THREAD_COUNT);
    }

    public AvatarLoader(final int placeholderResId,
            final CancelChecker taskQueue, final ArticleImageStorage pathResolver,
            final int avatarSize, final boolean useBackground,
            final BitmapTransform transform, final int taskQueueSize, final int loadThreadCount) {
        this.placeholderResId = placeholderResId;
        this.avatarSize = avatarSize;
        this.taskQueue = taskQueue;
        this.pathResolver = pathResolver;
        this.useBackground = useBackground;
        this.transform = transform;
        this.memoryCache = new MemoryCache<String, Bitmap>(MEMORY_CACHE_SIZE);
        loaderCallback = new AvatarLoaderCallback(this);
        loader = new AsyncLoader<String, ImageInfo, Void, ImageView, Bitmap>(
                taskQueueSize, loadThreadCount, loaderCallback);
        // enabled, active and resumed all start true, so display works at once without a call to
        // resume.
        this.enabled = true;
        this.active = true;
        this.resumed = true;
    }

    /**
     * 夜间模式下头像加上夜间滤镜
     */
    public void setNightMode(final boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * 主开关, 如果关闭则不从网络下载图片
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Placeholder precedence: a positive resource id wins, then placeholderDrawable, then the
     * background last captured in displayInternal. useBackground chooses between the background
     * and the image slot for the first two.
     */
    void applyPlaceholder(final ImageView imageView) {
        if (placeholderResId > 0) {
            if (useBackground) {
                imageView.setBackgroundResource(placeholderResId);
            } else {
                imageView.setImageResource(placeholderResId);
            }
        } else if (placeholderDrawable != null) {
            if (useBackground) {
                ViewUtils.setBackground(imageView, placeholderDrawable);
            } else {
                imageView.setImageDrawable(placeholderDrawable);
            }
        } else if (defaultBackground != null) {
            imageView.setBackgroundDrawable(defaultBackground);
        }
    }

    /**
     * 如果需要, 取消图片的加载
     */
    public void cancel(final ImageView avatarView) {
        if (avatarView == null) {
            return;
        }
        // Only a non-empty String tag means a load may still be pending for this view, so only
        // then is the loader asked to cancel that key for this view.
        String key = null;
        if (hasTag(avatarView)) {
            key = (String) avatarView.getTag();
            loader.cancel(key, avatarView);
        }
        // Clearing the tag makes deliverBitmap skip this view if the cancelled load still
        // completes.
        avatarView.setTag(null);
        if (useBackground) {
            ViewUtils.setBackground(avatarView, null);
        } else {
            avatarView.setImageDrawable(null);
        }
    }

    /**
     * 显示头像, 注意上一次绑定的头像会自动取消加载
     */
    public void display(final ImageView avatarView, final String url) {
        displayForced(avatarView, url, false);
    }

    /**
     * 显示头像, 注意上一次绑定的头像会自动取消加载
     */
    public void displayForced(final ImageView avatarView, final String url, boolean allowForce) {
        displayInternal(avatarView, new ImageInfo(url, null), allowForce);
    }
    
    public void displayModel(final ImageView avatarView, final ImageInfo imageInfo) {
        displayInternal(avatarView, imageInfo, false);
    }

    /**
     * Example: if the URL is already in memoryCache and allowForce is false, the bitmap is bound
     * now, the listener gets a one-view list and the tag is cleared. If not, the placeholder shows
     * and the load is queued, so allowForce=true skips the cache and always reloads.
     */
    private void displayInternal(final ImageView avatarView, final ImageInfo imageInfo, final boolean allowForce) {
        if (avatarView == null) {
            return;
        }
        String key = null;
        if (imageInfo != null) {
            key = imageInfo.url;
        }
        // Captured from whichever view was displayed last, so this view's original background
        // becomes applyPlaceholder's last-resort fallback for later views.
        defaultBackground = avatarView.getBackground();
        // Set before the cache check; a null URL stores a null tag, so any delivery still in
        // flight for the old key no longer matches this view.
        avatarView.setTag(key);
        if (key == null) {
            applyPlaceholder(avatarView);
            return;
        }
        final Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null && !allowForce) {
            if (useBackground) {
                ViewUtils.setBackground(avatarView, new BitmapDrawable(avatarView.getResources(), bitmap));
            } else {
                avatarView.setImageBitmap(bitmap);
                // The filter is reset to null outside night mode because a view may still carry
                // the filter from an earlier bind.
                avatarView.setColorFilter(nightMode ? ArticleConfig.getNightColorFilter() : null);
                avatarView.setBackgroundDrawable(null);
            }
            final ArrayList<ImageView> temp = new ArrayList<ImageView>();
            temp.add(avatarView);
            if (listener != null) {
                listener.onLoaded(key, imageInfo, temp, bitmap);
            }
            avatarView.setTag(null);
        } else {
            applyPlaceholder(avatarView);
            loader.loadData(key, imageInfo, null, avatarView);
        }
    }

    /**
     * Looks for the file at the primary path and then at the internal path, and downloads only
     * when neither exists and the enabled switch is on. It decodes within an avatarSize square and
     * passes the bitmap through transform. It returns null when there is no file, when decoding
     * fails or when an exception is thrown.
     */
    Bitmap loadAvatar(final String key, final ImageInfo image) {
        try {
            final String path = pathResolver.getImagePath(key);
            final String altPath = pathResolver.getInternalImagePath(key);
            File file = new File(path);
            File altFile = new File(altPath);
            boolean fileExists = file.isFile() || altFile.isFile();
            boolean needDownload = !fileExists;
            if (needDownload && enabled) {
                final String url = pathResolver.getImageDir(key);
                final String weburl = pathResolver.getImageName(key);
                final String watermarkUrl = pathResolver.getInternalImageDir(key);
                // taskQueue is passed in so that destroy's taskQueue.cancel() reaches downloads
                // already under way.
                final boolean downloaded = AppUtil.downloadImages(null, 512000, image.primaryTag,image.secondaryTag,
                        url, watermarkUrl,weburl, null, taskQueue);
                if (downloaded) {
                    fileExists = true;
                }
            }
            if (!fileExists) {
                return null;
            }
            // Prefers the primary path whenever it holds a file and falls back to the internal
            // copy otherwise.
            final String filePath = !new File(path).isFile() ? altPath : path;
            Bitmap bitmap = BitmapUtils.decodeSampled(
                    filePath, avatarSize, avatarSize);
            if (bitmap != null) {
                bitmap = transform != null ? transform.transform(bitmap) : bitmap;
                return bitmap;
            }
        } catch (Exception e) {
            Logger.d(TAG, "loadAvatar exception " + e);
        } catch (Throwable t){
            
        }
        return null;
    }

    /**
     * The listener is told before the null checks, so it also hears about failed loads, which
     * arrive as a null bitmap.
     */
    void deliverBitmap(final String key, final ImageInfo image,
            final Collection<ImageView> list, final Bitmap bitmap) {
        if (!active) {
            return;
        }
        if (listener != null) {
            listener.onLoaded(key, image, list, bitmap);
        }
        if (key == null || list == null || bitmap == null) {
            return;
        }
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        for (final ImageView imageView : list) {
            // Skips views that were cancelled or rebound to another URL while the load ran, since
            // their tag no longer equals this key.
            if (!key.equals(imageView.getTag())) {
                continue;
            }
            if (useBackground) {
                imageView.setBackgroundDrawable(new BitmapDrawable(
                        imageView.getResources(), bitmap));
            } else {
                imageView.setImageBitmap(bitmap);
                imageView.setColorFilter(nightMode ? ArticleConfig.getNightColorFilter() : null);
                if (bitmap != null) {
                    imageView.setBackgroundDrawable(null);
                }
            }
            // Clearing the tag marks the view as done, so cancel will not cancel a finished load
            // for it.
            imageView.setTag(null);
            
        }
    }

    /**
     * True only for a tag that is a non-empty String, the form display leaves on a view while its
     * load is pending.
     */
    public static boolean hasTag(final ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        final Object tag = imageView.getTag();
        return tag instanceof String && !StringUtils.isEmpty(((String) tag));
    }

    public void resume() {
        active = true;
        resumed = true;
        loader.resume();
    }

    public void pause() {
        resumed = false;
        loader.pause();
        // On pause, the memory cache is trimmed with trimToSize(8), which shrinks what the cache
        // holds while loading is paused.
        memoryCache.trimToSize(8);
    }

    public void destroy() {
        // With active false, deliverBitmap returns at once, so any results that finish after
        // destroy never touch views.
        active = false;
        loader.stop();
        if (taskQueue != null) {
            taskQueue.cancel();
        }
    }

    private final int placeholderResId;
    private final int avatarSize;
    private final CancelChecker taskQueue;
    private final ArticleImageStorage pathResolver;
    private final boolean useBackground;
    private final BitmapTransform transform;
    private Drawable placeholderDrawable;
    private Drawable defaultBackground;
    LoadListener listener;
    /**
     * volatile so that a setEnabled change made on one thread is seen by other threads that read
     * the flag in loadAvatar.
     */
    volatile boolean enabled;
    boolean nightMode;
    boolean resumed;
    boolean active;
    protected MemoryCache<String, Bitmap> memoryCache;
    protected AsyncLoader<String, ImageInfo, Void, ImageView, Bitmap> loader;
    protected AsyncLoader.LoaderCallback<String, ImageInfo, Void, ImageView, Bitmap> loaderCallback;

    static final int MEMORY_CACHE_SIZE = 32;
    static final int CAPACITY = 16;
    static final int LOAD_THREAD_COUNT = 2;

    static final String TAG = "AvatarLoader";
}
