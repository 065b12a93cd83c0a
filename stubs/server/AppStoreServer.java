package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Replacement of the app store's server (README, "Stand-ins and replacements"), which can't be
 * had: a small HTTP server on 127.0.0.1, started by the tests and the start command, with its
 * state in memory. It knows the apps of the app server's catalogue by their ids, each with an
 * APK file of its own (a small zip archive) and that file's MD5, and answers:
 * <ul>
 * <li>GET fbsapi/api/app/matching?param=T:id: the app's download half URL, MD5 and app id
 * ({"list":[{url, md5, appid}]}, an empty list for an app it does not know);</li>
 * <li>GET xfolder + half URL: the APK file, or 404 when the server lacks it;</li>
 * <li>POST fzsUpgrateApi/api/android/updatePatch/check: the hot patch published last, with its
 * version, link and MD5, or no data when none is published.</li>
 * </ul>
 * A test may hold the files back: a held file sends its first half, then waits for release().
 */
public class AppStoreServer {

    private static final int APK_SIZE = 256 * 1024;

    private final HttpServer mServer;
    private final Map<Integer, App> mApps = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final Random mRandom = new Random();
    private final Object mHold = new Object();
    private boolean mHeld;
    private volatile JsonObject mPatch;

    private AppStoreServer(HttpServer server) {
        mServer = server;
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
        // the app server's catalogue: two games, two apps
        for (int id = 1; id <= 4; id++) {
            putApp(id);
        }
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static AppStoreServer start() throws IOException {
        AppStoreServer server = new AppStoreServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.mServer.start();
        return server;
    }

    public void stop() {
        release();
        mServer.stop(0);
    }

    /** Base URL with a trailing slash, for HostConfig.appStoreUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Gives the catalogue's app id an APK of its own (a new one each time); returns its MD5. */
    public String putApp(int id) {
        byte[] apk = apk("app" + id);
        App app = new App("/apk/" + id + "/" + mRandom.nextInt(1 << 20) + ".apk", md5(apk), 2000 + id);
        mFiles.put(app.halfUrl, apk);
        mApps.put(id, app);
        return app.md5;
    }

    /** The server loses the app's file; matching still names it. */
    public void dropFile(int id) {
        mFiles.remove(mApps.get(id).halfUrl);
    }

    /** Publishes a hot patch of this version, a file of its own; returns its MD5. */
    public String publishPatch(String packageVersion) {
        byte[] patch = apk("patch" + packageVersion);
        String path = "patch/" + packageVersion + ".apk";
        mFiles.put("/" + path, patch);
        JsonObject data = new JsonObject();
        data.addProperty("packageVersion", packageVersion);
        data.addProperty("filePath", getBaseUrl() + "xfolder/" + path);
        data.addProperty("fileMd5", md5(patch));
        data.addProperty("isPub", 1);
        mPatch = data;
        return md5(patch);
    }

    /** From now on each file sends its first half, then waits until release(). */
    public void hold() {
        synchronized (mHold) {
            mHeld = true;
        }
    }

    public void release() {
        synchronized (mHold) {
            mHeld = false;
            mHold.notifyAll();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/fbsapi/api/app/matching")) {
                send(exchange, 200, matching(exchange.getRequestURI().getRawQuery()).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/fzsUpgrateApi/api/android/updatePatch/check")) {
                exchange.getRequestBody().readAllBytes();
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                answer.addProperty("code", 0);
                answer.add("data", mPatch);
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/xfolder/") && mFiles.containsKey(path.substring("/xfolder".length()))) {
                sendFile(exchange, mFiles.get(path.substring("/xfolder".length())));
            } else {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject matching(String query) {
        JsonArray list = new JsonArray();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String value = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8);
            if (pair.startsWith("param=T:") && value.length() > 2) {
                App app = mApps.get(Integer.parseInt(value.substring(2)));
                if (app != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("url", app.halfUrl);
                    item.addProperty("md5", app.md5);
                    item.addProperty("appid", app.appId);
                    list.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, file.length);
        OutputStream out = exchange.getResponseBody();
        out.write(file, 0, file.length / 2);
        out.flush();
        synchronized (mHold) {
            while (mHeld) {
                try {
                    mHold.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        out.write(file, file.length / 2, file.length - file.length / 2);
        out.flush();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /** A small archive: one stored entry of random bytes, named after the file. */
    private byte[] apk(String name) {
        byte[] content = new byte[APK_SIZE];
        mRandom.nextBytes(content);
        CRC32 crc = new CRC32();
        crc.update(content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("assets/" + name + ".bin");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(content.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class App {
        final String halfUrl;
        final String md5;
        final int appId;

        App(String halfUrl, String md5, int appId) {
            this.halfUrl = halfUrl;
            this.md5 = md5;
            this.appId = appId;
        }
    }
}
