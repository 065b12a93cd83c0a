/*
 * Loads large images off the caller's thread. loadImage hashes the URL and hands the request to an
 * AsyncLoader, whose callback adapter calls loadImageInBackground and later notifyResult, which
 * passes the result to the LoadListener. The background step reuses a file already stored at
 * either of two paths from the ArticleImageStorage and downloads it otherwise. It then decodes
 * GIFs as GifDrawable and everything else as a reduced bitmap. The enabled flag is shared by all
 * steps: stop clears it so that new requests and late results are dropped, and only resume sets it
 * again.
 */
package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.BitmapUtils;
import com.ss.android.common.util.CancelChecker;
import com.ss.android.common.util.Md5Utils;
import com.ss.android.common.util.ImageUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.sdk.article.base.ArticleImageStorage;
import com.ss.android.sdk.article.base.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class LargeImageLoader
{
    AsyncLoader<String, String, String, Void, Object> loader;
    AsyncLoader.LoaderCallback<String, String, String, Void, Object> loaderCallback;
    final Context appContext;
    final CancelChecker fileCache;
    final ArticleImageStorage pathResolver;
    final LoadListener resultListener;
    final ResultCallback<String> requestTags;
    /**
     * Starts true. stop clears it, resume sets it, and pause leaves it unchanged.
     */
    boolean enabled;

    public LargeImageLoader(Context context, CancelChecker fileCache, ArticleImageStorage pathResolver, ResultCallback<String> requestTags, LoadListener resultListener)
    {
        // 16 and 2 are the defaults for the concurrency and priority passed to the AsyncLoader.
        this(context, fileCache, pathResolver, requestTags, resultListener, 16, 2);
    }

    public LargeImageLoader(Context context, CancelChecker fileCache, ArticleImageStorage pathResolver, ResultCallback<String> requestTags, LoadListener resultListener, int concurrency, int priority)
    {
        appContext = context.getApplicationContext();
        this.fileCache = fileCache;
        this.pathResolver = pathResolver;
        this.resultListener = resultListener;
        this.requestTags = requestTags;
        loaderCallback = new LoaderCallbackAdapter(this);
        loader = new AsyncLoader<>(concurrency, priority, loaderCallback);
        enabled = true;
    }

    public void loadImage(String url, String label)
    {
        // While disabled, the request is dropped without any listener call.
        if (enabled)
        {
            String key = Md5Utils.md5Hex(url);
            // A null hash reports a null result at once, on the calling thread, instead of
            // queueing the request.
            if (key == null)
            {
                resultListener.onResult(url, null);
            }
            else
            {
                loader.loadData(key, url, label, null);
            }
        }
    }

    Bitmap loadLocalBitmap(String requestTag)
    {
        Object bitmap = null;

        try
        {
            Bitmap bitmap1 = BitmapUtils.loadBitmap(requestTag, -1);
            
            if (bitmap1 != null) {
                // re-encode as JPEG and decode as purgeable RGB_565 to reduce memory use
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG keeps no alpha channel and RGB_565 has none either, so transparent areas
                // come back opaque.
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                // The source bitmap is recycled before the copy is decoded, so its memory can be
                // freed first.
                bitmap1.recycle();
                byte[] buf = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inPurgeable = true;
                ops.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap2 = BitmapFactory.decodeByteArray(buf, 0, buf.length, ops);
                bitmap = bitmap2;
            }
        }
        catch (Exception exception)
        {
            Logger.w("LargeImageLoader", "loadLocal exception " + exception);
            bitmap = null;
        }
        catch (Throwable e) {
            Logger.d("LargeImageLoader", "loadLocal oom:" + e);
            bitmap = null;
        }
        return (Bitmap) bitmap;
    }

    GifDrawable loadLocalGif(String imageUrl)
    {
        Object gifDrawable = null;

        try
        {
            GifDrawable gifDrawable2 = new GifDrawable(imageUrl);
            gifDrawable = gifDrawable2;
        }
        catch (Throwable e)
        {
            Logger.d("LargeImageLoader", "loadLocalGif exception " + e);
            gifDrawable = null;
        }
        return (GifDrawable) gifDrawable;
    }

    Object loadImageInBackground(String url, String requestTag, String type)
    {
        try {
            String requestTag1 = this.pathResolver.getImagePath(url);
            String pathname = this.pathResolver.getInternalImagePath(url);
            File file = new File(requestTag1);
            File file2 = new File(pathname);
            // The file counts as present if it exists at either the external or the internal path.
            // The download is skipped only in that case.
            boolean mFileDownloaded = file.isFile() || file2.isFile();
            
            if (!mFileDownloaded)
            {
                String engines = this.pathResolver.getImageDir(url);
                String name = this.pathResolver.getImageName(url);
                String headerInfo = this.pathResolver.getInternalImageDir(url);
                // The same CancelChecker that stop cancels is passed to the download.
                mFileDownloaded = AppUtil.downloadImages(this.appContext, -1, requestTag, type, engines, headerInfo, name, this.requestTags, this.fileCache);
            }
            
            if (mFileDownloaded) {
                // The external path wins when both files exist. pathname is switched to whichever
                // file is used so that the decoder reads it.
                File mbsrc = new File(requestTag1);
                if (!mbsrc.isFile()) {
                    mbsrc = new File(pathname);
                }
                else {
                    pathname = requestTag1;
                }
                
                // If a download was reported but neither file exists, the isGif check fails and
                // the bitmap path is tried on the internal path.
                if (mbsrc.isFile() && ImageUtils.isGif(mbsrc))
                    return loadLocalGif(pathname);
                else
                    return loadLocalBitmap(pathname);
    
            }
            else {
                return null;
            }
        }
        catch (Throwable e) {
            // Any throwable from path lookup, download or decode yields null.
            Logger.d("LargeImageLoader", "loadImage exception " + e);
            return null;
        }
    }

    void notifyResult(String url, Object result)
    {
        // Results that arrive after stop are dropped because enabled is false.
        if ((enabled) && (resultListener != null))
        {
            resultListener.onResult(url, result);
        }
    }

    public void resume()
    {
        enabled = true;
        loader.resume();
    }

    public void pause()
    {
        loader.pause();
    }

    public void stop()
    {
        enabled = false;
        loader.stop();
        if (fileCache != null)
        {
            fileCache.cancel();
        }
    }

    public static abstract interface LoadListener
    {
        public abstract void onResult(String url, Object image);
    }

}
