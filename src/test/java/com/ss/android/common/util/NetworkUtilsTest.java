/*
 * Robolectric tests of UrlBuilder, NetworkUtils and file download against a local HTTP server that
 * setUp starts fresh for each test and tearDown stops. /echo answers with the request's method,
 * raw query and body joined by spaces, so a test can see how parameters were encoded and whether
 * they went in the query or the body. /missing answers 404, and /image answers 10000 zero bytes.
 * These three paths cover the plain requests, the error and size-limit cases, and the download
 * with progress and cancelling.
 */
package com.ss.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** UrlBuilder and NetworkUtils against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers the method, query and body it got; /missing answers 404
        server.createContext("/echo", exchange -> {
            // The \A delimiter makes next() return the whole body as one token; an empty body has
            // no token, hence the empty string.
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            byte[] out = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body)
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/image", exchange -> {
            // A new byte array is all zeros; 10000 is the size checked after the download.
            byte[] out = new byte[10000];
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // No trailing slash, because the paths are appended with their leading slash.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void buildsAndSendsGetAndPost() throws Exception {
        UrlBuilder get = new UrlBuilder(base + "/echo");
        get.addParam("group_id", 42L);
        get.addParam("q", "新闻 & more");
        // For a GET the params go in the query, form-encoded: space as +, & as %26, non-ASCII text
        // as percent-encoded UTF-8 bytes. The body is empty, so the echo ends in a space.
        assertEquals("GET group_id=42&q=%E6%96%B0%E9%97%BB+%26+more ",
                NetworkUtils.executeGet(-1, get.build()));

        // The base already has a=1: build appends the params after &, while executePost sends
        // getUrl with its a=1 query and puts the params in the body.
        UrlBuilder post = new UrlBuilder(base + "/echo?a=1");
        post.addParam("action", "digg");
        assertEquals(base + "/echo?a=1&action=digg", post.build());
        assertEquals("POST a=1 action=digg", NetworkUtils.executePost(-1, post.getUrl(), post.getParams()));
    }

    @Test
    public void failuresAndLimitsThrow() throws Exception {
        try {
            NetworkUtils.executeGet(-1, base + "/missing");
            fail();
        } catch (NetworkException e) {
            // The status is kept on the exception, and getErrorStatus reads the same 404 back from
            // it.
            assertEquals(404, e.getStatusCode());
            assertEquals(404, NetworkUtils.getErrorStatus(e, null));
        }
        try {
            // With a limit of 5: there is no query, so getRawQuery is null and the echo answers
            // "GET null ", nine bytes, more than the limit.
            NetworkUtils.executeGet(5, base + "/echo");
            fail();
        } catch (NetworkException e) {
            assertEquals(NetworkException.TOO_LARGE, e.getStatusCode());
        }
    }

    @Test
    public void downloadsIntoTheSaveDirectoryWithProgress() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        final List<Integer> progress = new ArrayList<Integer>();
        // Each progress call adds its percent; the last one must be 100.
        ResultCallback<String> callback = (percent, key) -> progress.add(percent);
        int[] size = new int[1];
        assertTrue(NetworkUtils.downloadFile(-1, base + "/image", dir.getPath(), null, "a.dat",
                callback, "key", null, null, new String[1], size));
        assertEquals(10000, new File(dir, "a.dat").length());
        assertEquals(10000, size[0]);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(!new File(dir, "a.dat.tmp").exists());

        // A checker cancelled before the call makes downloadFile return false and leave no b.dat.
        CancelChecker canceled = new CancelChecker();
        canceled.cancel();
        assertTrue(!NetworkUtils.downloadFile(-1, base + "/image", dir.getPath(), null, "b.dat",
                null, null, canceled, null, null, null));
        assertTrue(!new File(dir, "b.dat").exists());
    }
}
