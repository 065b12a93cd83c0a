/*
 * Serves cached article images as read-only file descriptors through openFile. It decodes the
 * request URI into an origin and a thumbnail description and looks each one up in the external,
 * then the internal, image cache. When the wanted image is missing and the URI carries a group id
 * and aggregation type, the request goes onto a lazily created shared AsyncLoader whose
 * ImageFetcher downloads the file. The caller gets null for now, and registered ImageLoadListeners
 * are told when the download ends so they can ask again. The other ContentProvider operations do
 * nothing.
 */
package com.ss.android.sdk.minusscreen.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.ss.android.common.loader.AsyncLoader;
import com.ss.android.common.util.CallbackList;
import com.ss.android.common.util.ExceptionReporter;
import com.ss.android.common.util.KeyUtils;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.app.DefaultArticleHelper;
import com.ss.android.sdk.article.base.model.ImageUrl;
import com.ss.android.sdk.article.base.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从本地缓存提供图片文件，本地没有时加入下载队列
 *
 */
public class ImageProvider extends ContentProvider {

    /**
     * Shared scratch buffer for inflating URI payloads; it is only used while holding its lock. A
     * payload that fills all 4096 bytes is refused.
     */
    static final byte[] inflateBuffer = new byte[4096];

    /**
     * Created together with fetcher on the first cache miss allowed to download, under the class
     * lock.
     */
    static AsyncLoader<String, String, RequestInfo, Void, String> loadQueue;

    static CallbackList<ImageLoadListener> listeners = new CallbackList<ImageLoadListener>();

    static ImageFetcher fetcher = null;

    public static void addListener(ImageLoadListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(ImageLoadListener listener) {
        listeners.remove(listener);
        // Pending downloads are dropped once the last listener is gone, since no one is left to
        // notify.
        if (listeners.isEmpty() && loadQueue != null) {
            loadQueue.clear();
            Logger.d("ImageProvider", "clear queue");
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Ignores mode and always opens read-only. Returns null when the URI resolves to no cached
     * file, including while a download is still queued.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = resolveImageFile(getContext(), uri);
        if (file != null) {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        return null;
    }

    private static void reportBadUri(Throwable t, Uri uri) {
        final String message = uri.toString();
        ExceptionReporter.report(t, message, "bad_image_uri");
    }

    /**
     * Accepts two path shapes. The first is image/<type>/<payload> with exactly three segments,
     * which never downloads. The second is getimage/<type>/<payload>/<groupId>/<aggrType> with
     * exactly five, which may queue a download unless type is none. A type of origin asks for the
     * full image; anything else asks for the thumbnail. Returns the cached file or null.
     */
    public static File resolveImageFile(Context context, Uri uri) {
        if (Logger.debug()) Logger.v("ImageProvider", "== request image " + uri);
        if (uri == null) {
            return null;
        }

        List<String> segments = uri.getPathSegments();
        if (segments == null) {
            return null;
        }

        int numSegments = segments.size();
        if (numSegments < 3) {
            return null;
        }

        String uriPrefix = segments.get(0);
        String uriType = segments.get(1);
        boolean isOrigin = "origin".equals(uriType);
        String base64Encoded = segments.get(2);

        // 1 means a cache miss may be queued for download.
        int getimage = 0;
        if ("image".equals(uriPrefix)) {
            getimage = 0;
            if (numSegments != 3) {
                return null;
            }
        } else if ("getimage".equals(uriPrefix)) {
            if (numSegments != 5) {
                return null;
            }
            getimage = "none".equals(uriType) ? 0 : 1;
        } else {
            return null;
        }

        try {
            // Base64解码并解压
            List<ImageUrl> oUrls = new ArrayList<ImageUrl>();
            List<ImageUrl> tUrls = new ArrayList<ImageUrl>();
            // The payload is URL-safe Base64 of zlib-compressed UTF-8 JSON holding origin and
            // thumb objects, each with a uri and a urls array.
            byte[] bytes = Base64.decode(base64Encoded, Base64.URL_SAFE);
            Inflater inflater = new Inflater();
            inflater.setInput(bytes);
            String json;
            synchronized (inflateBuffer) {
                int len = inflater.inflate(inflateBuffer);
                inflater.end();
                // A length of 0 means nothing was inflated, and a full buffer may mean the JSON
                // was cut off, so both are refused.
                if (len <= 0 || len >= inflateBuffer.length) {
                    return null;
                }
                json = new String(inflateBuffer, 0, len, "UTF-8");
            }
            // 解析JSON
            JSONObject obj = new JSONObject(json);
            JSONObject o = obj.getJSONObject("origin");
            String oUri = o.getString("uri");
            // Cache keys come from the uri fields only; the urls lists are alternative download
            // sources, and empty entries are skipped.
            String oKey = KeyUtils.computeKey(oUri);
            JSONArray oUrls2 = o.getJSONArray("urls");
            int oLen = oUrls2.length();
            for (int i = 0; i < oLen; i++) {
                String oUrl = oUrls2.getString(i);
                if (!StringUtils.isEmpty(oUrl)) {
                    oUrls.add(new ImageUrl(oUrl));
                }
            }
            JSONObject t = obj.getJSONObject("thumb");
            String tUri = t.getString("uri");
            String tKey = KeyUtils.computeKey(tUri);
            JSONArray tUrls2 = t.getJSONArray("urls");
            int tLen = tUrls2.length();
            for (int i = 0; i < tLen; i++) {
                String tUrl = tUrls2.getString(i);
                if (!StringUtils.isEmpty(tUrl)) {
                    tUrls.add(new ImageUrl(tUrl));
                }
            }

            // 查找本地是否有大图或小图
            DefaultArticleHelper imageUtil = new DefaultArticleHelper(context);
            // 查找大图
            File oFile = null;
            // The external path is tried before the internal one; the thumbnail lookup below
            // repeats the same order.
            if (oKey != null) {
                File v1 = new File(imageUtil.getImagePath(oKey));
                if (v1.isFile()) {
                    oFile = v1;
                } else {
                    v1 = new File(imageUtil.getInternalImagePath(oKey));
                    if (v1.isFile()) {
                        oFile = v1;
                    }
                }
            }
            if (isOrigin && oFile != null) {
                // 已有大图，直接返回
                return oFile;
            }
            // 查找小图
            File tFile = null;
            if (tKey != null) {
                File v1 = new File(imageUtil.getImagePath(tKey));
                if (v1.isFile()) {
                    tFile = v1;
                } else {
                    v1 = new File(imageUtil.getInternalImagePath(tKey));
                    if (v1.isFile()) {
                        tFile = v1;
                    }
                }
            }
            if (!isOrigin && tFile != null) {
                // 已有小图，直接返回
                return tFile;
            }

            // Reached when the requested size is not cached. A cached origin stands in for a
            // missing thumbnail, so the download path runs only when the origin is missing as
            // well.
            if (oFile == null) {
                if (getimage == 0) {
                    return null;
                }

                String fetchKey;
                String fetchUrl;
                List<ImageUrl> fetchUrls;
                boolean fetchOrigin;
                if (isOrigin) {
                    fetchOrigin = true;
                    fetchKey = oKey;
                    fetchUrl = oUri;
                    fetchUrls = oUrls;
                } else {
                    fetchOrigin = false;
                    fetchKey = tKey;
                    fetchUrl = tUri;
                    fetchUrls = tUrls;
                }
                // 解析groupId和aggrType
                long groupId = Long.parseLong(segments.get(3));
                int aggrType = Integer.parseInt(segments.get(4));

                // 异步下载图片
                if (fetchKey != null && groupId > 0 && aggrType >= 0) {
                    if (Logger.debug()) Logger.v("ImageProvider", "image cache miss, inqueue: " + fetchUrl);
                    // Holding the class lock means concurrent first misses create a single fetcher
                    // and queue.
                    synchronized (ImageProvider.class) {
                        if (fetcher == null) {
                            fetcher = new ImageFetcher(context, imageUtil);
                            loadQueue = new AsyncLoader<String, String, RequestInfo, Void, String>(80, 2, fetcher, true);
                        }
                    }
                    // Queued under the cache key; the RequestInfo carries what the listeners need
                    // when the load completes.
                    loadQueue.loadData(fetchKey, fetchUrl, new RequestInfo(groupId, aggrType, fetchUrls, fetchOrigin), null);
                }

                return null;
            } else {
                // 已有大图，直接返回
                return oFile;
            }
        } catch (Exception e) {
            Logger.w("ImageProvider", "proivde image exception: " + e);
            reportBadUri(e, uri);
        }

        return null;
    }

    /**
     * Runs queued downloads on the loader and broadcasts each outcome to the registered listeners.
     */
    static class ImageFetcher implements AsyncLoader.LoaderCallback<String, String, RequestInfo, Void, String> {
        final Context ctx;
        final DefaultArticleHelper imageUtil;

        public ImageFetcher(Context context, DefaultArticleHelper imageUtil) {
            this.ctx = context;
            this.imageUtil = imageUtil;
        }

        @Override
        public String doInBackground(String ekey, String url, RequestInfo info) {
            if (ekey == null) {
                return null;
            }
            try {
                String image1 = imageUtil.getImagePath(ekey);
                File v1 = new File(image1);
                if (v1.isFile()) return image1;

                String image2 = imageUtil.getInternalImagePath(ekey);
                v1 = new File(image2);
                if (v1.isFile()) return image2;

                if (!NetworkUtils.isNetworkAvailable(ctx)) {
                    return null;
                }

                // 下载图片
                String fname1 = imageUtil.getImageDir(ekey);
                String fname2 = imageUtil.getInternalImageDir(ekey);
                String fname3 = imageUtil.getImageName(ekey);
                // Downloads from url, with the alternative urls as further sources, into the
                // external or internal directory under the key's file name.
                if (AppUtil.downloadImages(ctx, -1, url, info.urls, fname1, fname2, fname3, null, null, null)) {
                    // 检查结果
                    v1 = new File(image1);
                    if (v1.isFile()) return image1;
                    v1 = new File(image2);
                    if (v1.isFile()) return image2;
                } else {
                    if (Logger.debug()) Logger.v("ImageProvider", "fetch image fail: " + url);
                }
            } catch (Throwable t) {
                if (Logger.debug()) Logger.v("ImageProvider", "fetch image exception: " + t);
            }
            return null;
        }

        @Override
        public void onLoaded(String ekey, String url, RequestInfo info, Void progress, String result) {
            // A non-null path means success. Listeners get the group id, the aggregation type and
            // whether the origin was requested, but not the path.
            boolean loaded = result != null;
            for (ImageLoadListener v1: listeners) {
                if (v1 != null && info != null) {
                    v1.onImageLoaded(info.groupId, info.aggrType, loaded, info.origin);
                }
            }
        }
    }

    /**
     * Identifies a queued request by group, aggregation type and size; the url list is used only
     * by the download.
     */
    static class RequestInfo {
        public final long groupId;
        public final int aggrType;
        public final List<ImageUrl> urls;
        public final boolean origin;

        public RequestInfo(long groupId, int aggrType, List<ImageUrl> urls, boolean origin) {
            this.groupId = groupId;
            this.aggrType = aggrType;
            this.urls = urls;
            this.origin = origin;
        }

        @Override
        public String toString() {
            return "RequestInfo(" + groupId + " " + aggrType + ")";
        }

        /**
         * urls are ignored, so two requests for the same image and size compare equal whatever
         * their source lists.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof RequestInfo) {
                RequestInfo oo = (RequestInfo)obj;
                result = groupId == oo.groupId && aggrType == oo.aggrType && origin == oo.origin;
            }
            return result;
        }

        /**
         * Uses group id and aggregation type only, which stays consistent with equals. For example
         * groupId 5 with aggrType 3 gives 80 | 3 = 83 for both origin and thumbnail requests.
         */
        @Override
        public int hashCode() {
            return (int)(groupId << 4 | aggrType);
        }
    }

    /**
     * Called after each queued download ends, on success or failure.
     */
    public interface ImageLoadListener {
        void onImageLoaded(long groupId, int aggrType, boolean success, boolean isOrigin);
    }

}
