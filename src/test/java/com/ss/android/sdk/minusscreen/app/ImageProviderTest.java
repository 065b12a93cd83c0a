/*
 * Checks ImageProvider through the ContentResolver, using an authority that Robolectric registers
 * for the test. payload builds the Base64 path segment that names an image's origin and thumb URIs
 * and URLs. The test first writes a thumb file at the path DefaultArticleHelper gives for its key,
 * and reads it back through an image/thumb URI. It then serves a 2048-byte origin image from a
 * local HttpServer. An image/ URI only reads the cache. A getimage/ URI with two trailing numbers
 * returns null at once, downloads in the background and reports to an ImageLoadListener, after
 * which the image/ URI can read the bytes.
 */
package com.ss.android.sdk.minusscreen.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.ss.android.common.util.KeyUtils;
import com.ss.android.sdk.article.base.app.DefaultArticleHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

/** ImageProvider serves cached images by their URI, and fetches a missing one on request. */
@RunWith(RobolectricTestRunner.class)
public class ImageProviderTest {
    static final String AUTHORITY = "com.daltavio.cn.ZhongyuYun.article.image";

    /** The URI payload: URL-safe Base64 of the deflated {"origin", "thumb"} JSON. */
    static String payload(String originUri, String originUrl, String thumbUri) throws Exception {
        JSONObject json = new JSONObject()
                .put("origin", new JSONObject().put("uri", originUri).put("urls", new JSONArray().put(originUrl)))
                .put("thumb", new JSONObject().put("uri", thumbUri).put("urls", new JSONArray()));
        // A Deflater with default settings writes zlib-wrapped output. The compressed form of
        // these short JSON documents fits the 1024-byte buffer in one deflate call, and only the
        // len bytes it wrote are copied into out.
        Deflater deflater = new Deflater();
        deflater.setInput(json.toString().getBytes("UTF-8"));
        deflater.finish();
        byte[] buf = new byte[1024];
        int len = deflater.deflate(buf);
        byte[] out = new byte[len];
        System.arraycopy(buf, 0, out, 0, len);
        // URL_SAFE swaps + and / for - and _, so the result can sit inside a URI path segment.
        // NO_WRAP keeps out the line breaks that would otherwise split it.
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    static byte[] read(ParcelFileDescriptor pfd) throws Exception {
        FileInputStream in = new FileInputStream(pfd.getFileDescriptor());
        // getStatSize gives the file's length, so the array holds the whole image. The assert
        // requires a single read to fill it completely.
        byte[] bytes = new byte[(int) pfd.getStatSize()];
        assertEquals(bytes.length, in.read(bytes));
        in.close();
        return bytes;
    }

    @Test
    public void servesCachedImagesAndFetchesMissingOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ImageProvider.class, AUTHORITY);
        DefaultArticleHelper storage = new DefaultArticleHelper(context);

        // a cached thumb is served for a thumb request
        byte[] thumb = {1, 2, 3};
        // The thumb is stored under the key computed from its URI "thumb/1", which is where the
        // provider looks for it. The parent directories are created first because a fresh app's
        // image directory may not exist yet.
        File thumbFile = new File(storage.getImagePath(KeyUtils.computeKey("thumb/1")));
        thumbFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(thumbFile);
        out.write(thumb);
        out.close();
        String b64 = payload("origin/1", "http://127.0.0.1:9/none", "thumb/1");
        Uri thumbUri = Uri.parse("content://" + AUTHORITY + "/image/thumb/" + b64);
        assertArrayEquals(thumb, read(context.getContentResolver().openFileDescriptor(thumbUri, "r")));

        // an origin image that is not cached: "image/" only looks, "getimage/" fetches it
        final byte[] origin = new byte[2048];
        // One non-zero byte at index 7 makes the served content differ from a zero-filled file, so
        // the final array compare proves that the downloaded bytes are what gets served.
        origin[7] = 42;
        // Port 0 lets the system pick a free port, and the payload below reads it back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/big.jpg", exchange -> {
            exchange.sendResponseHeaders(200, origin.length);
            exchange.getResponseBody().write(origin);
            exchange.close();
        });
        server.start();
        try {
            b64 = payload("origin/1", "http://127.0.0.1:" + server.getAddress().getPort() + "/big.jpg", "thumb/1");
            Uri cacheOnly = Uri.parse("content://" + AUTHORITY + "/image/origin/" + b64);
            // The trailing 77 and 0 come back to the listener as groupId and aggrType. The
            // expected string is 77/0/true/true, which also requires success and isOrigin to be
            // true.
            Uri fetch = Uri.parse("content://" + AUTHORITY + "/getimage/origin/" + b64 + "/77/0");
            assertNull("not cached yet", context.getContentResolver().openFileDescriptor(cacheOnly, "r"));
            final List<String> loaded = new ArrayList<String>();
            ImageProvider.ImageLoadListener listener = (groupId, aggrType, success, isOrigin) ->
                    loaded.add(groupId + "/" + aggrType + "/" + success + "/" + isOrigin);
            ImageProvider.addListener(listener);
            assertNull("queued, not served yet", context.getContentResolver().openFileDescriptor(fetch, "r"));
            // The download finishes off the calling thread, so the test sleeps 20 ms at a time and
            // drains the main looper. This lets any result posted there reach the listener, for up
            // to five seconds.
            long deadline = System.currentTimeMillis() + 5000;
            while (loaded.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[77/0/true/true]", loaded.toString());
            // After the download has been reported, the cache-only URI must return exactly the
            // 2048 served bytes.
            assertArrayEquals(origin, read(context.getContentResolver().openFileDescriptor(cacheOnly, "r")));
        } finally {
            // Stopping in finally frees the port even when an assert above fails.
            server.stop(0);
        }
    }
}
