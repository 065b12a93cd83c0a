package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the short-link service that the app's share links go through (README, "Stand-ins
 * and replacements"): a small HTTP server on 127.0.0.1, started by the tests, with its links in
 * memory. GET /2/short_url/shorten.json?url_long=... answers {urls: [{url_short, url_long, result}]},
 * the same short link for the same long one; GET /s/N redirects to the long link it stands for.
 */
public class ShortUrlServer {

    private final HttpServer mServer;
    /**
     * Links are kept only in this list, so they are forgotten when the server stops, and numbering
     * starts again from 0 on the next start, unlike the public service, whose short links stay
     * valid.
     */
    private final List<String> mLongUrls = new ArrayList<>();

    private ShortUrlServer(HttpServer server) {
        mServer = server;
        mServer.createContext("/", this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ShortUrlServer start() throws IOException {
        ShortUrlServer server = new ShortUrlServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Base URL with a trailing slash, for the app's HostConfig.shortUrlApiUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String longUrl = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("url_long=")) {
                longUrl = URLDecoder.decode(pair.substring(9), "UTF-8");
            }
        }
        if (path.startsWith("/s/") && path.substring(3).matches("\\d+")
                && Integer.parseInt(path.substring(3)) < mLongUrls.size()) {
            exchange.getResponseHeaders().set("Location", mLongUrls.get(Integer.parseInt(path.substring(3))));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        if (!path.equals("/2/short_url/shorten.json") || longUrl == null || longUrl.isEmpty()) {
            exchange.sendResponseHeaders(path.startsWith("/s/") ? 404 : 400, -1);
            exchange.close();
            return;
        }
        if (!mLongUrls.contains(longUrl)) {
            mLongUrls.add(longUrl);
        }
        JsonObject url = new JsonObject();
        url.addProperty("url_short", getBaseUrl() + "s/" + mLongUrls.indexOf(longUrl));
        url.addProperty("url_long", longUrl);
        url.addProperty("type", 0);
        url.addProperty("result", true);
        JsonArray urls = new JsonArray();
        urls.add(url);
        JsonObject answer = new JsonObject();
        answer.add("urls", urls);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
