package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Plain stand-in for the ad SDK's ad server (README, "Stand-ins and replacements"). Ad services
 * are not rebuilt: this small HTTP server on 127.0.0.1, started by the tests, answers
 * GET /ad?type=... with the ad that the test put for that type (its JSON as given), or with no
 * content when there is none; any other path answers the file that the test put there (an ad
 * image), or 404. It records the path and query of every request, so a test sees what the SDK
 * asked and reported.
 */
public class AdServer {

    private final HttpServer mServer;
    private final Map<String, String> mAds = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    private volatile long mDelayMillis;

    private AdServer(HttpServer server) {
        mServer = server;
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static AdServer start() throws IOException {
        AdServer server = new AdServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.mServer.start();
        return server;
    }

    /** Base URL with a trailing slash, for the ad SDK's AdConfig.serverUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The ad of a type ("4" splash, "2" banner) as JSON, or null for none. */
    public void putAd(String type, String json) {
        if (json == null) {
            mAds.remove(type);
        } else {
            mAds.put(type, json);
        }
    }

    /** A file served at this path, such as "/splash.png". */
    public void putFile(String path, byte[] body) {
        mFiles.put(path, body);
    }

    /** Makes every answer wait this long, like a slow server. */
    public void setDelay(long millis) {
        mDelayMillis = millis;
    }

    /** Path and query of each request so far, in order. */
    public List<String> getRequests() {
        return mRequests;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        mRequests.add(query == null ? path : path + "?" + query);
        try {
            Thread.sleep(mDelayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] body = null;
        if ("/ad".equals(path)) {
            String type = query == null ? null : query.replaceAll("^(?:.*&)?type=([^&]*).*$", "$1");
            String ad = type == null ? null : mAds.get(type);
            body = ad == null ? null : ad.getBytes(StandardCharsets.UTF_8);
        } else {
            body = mFiles.get(path);
        }
        int status = body != null ? 200 : "/ad".equals(path) ? 204 : 404;
        exchange.sendResponseHeaders(status, body != null ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
