/*
 * Wraps one shared OkHttp client and the platform connectivity service. executeGet, executePost
 * and doGet build a Request and hand it to execute, which rewrites the URL, requires status 200,
 * unwraps gzip and reads the body into a UTF-8 string under an optional size limit. downloadFile
 * streams a body to a temporary file and renames it into place. getNetworkType reads the active
 * connection into a NetworkType, and getErrorCode and getErrorStatus turn a caught failure into
 * the codes callers report.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * The SDK's HTTP and connectivity helpers. Requests go through one shared OkHttp client; a reply
 * other than 200 throws a NetworkException that carries its status code.
 */
public class NetworkUtils {

    /** Kind of the active connection; getValue() is what the statistics report. */
    public enum NetworkType {
        /**
         * getValue() is the number that gets reported, not the ordinal; here the two happen to
         * match, but reordering the constants must not change the numbers.
         */
        NONE(0), MOBILE(1), MOBILE_2G(2), MOBILE_3G(3), WIFI(4), MOBILE_4G(5);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Error codes of getErrorCode; 18 is "unknown", as the callers default to. */
    public static final int ERROR_NO_CONNECTION = 12;
    public static final int ERROR_CONNECT_TIMEOUT = 13;
    /**
     * Unknown host gives 12, timeouts 13, other I/O failures 14, any NetworkException (non-200 or
     * oversized body) 15, and malformed URLs, protocol errors and non-I/O throwables 18.
     */
    public static final int ERROR_NETWORK = 14;
    public static final int ERROR_SERVER = 15;
    public static final int ERROR_UNKNOWN = 18;

    /**
     * Every request here uses this one client, so its connection pool and the timeouts below apply
     * to all of them.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    static {
        // Runs once when the class loads, before any request can use the client; a connect or read
        // that stalls past 15 seconds throws SocketTimeoutException, which getErrorCode maps to
        // ERROR_CONNECT_TIMEOUT.
        sClient.setConnectTimeout(15, TimeUnit.SECONDS);
        sClient.setReadTimeout(15, TimeUnit.SECONDS);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A missing active network counts as NONE as well, so isNetworkAvailable and
        // getNetworkType agree on what offline means.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Connected types other than Wi-Fi and cellular, such as Ethernet, are reported as the
        // generic MOBILE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.MOBILE;
        }
        // Only cellular connections reach here: EDGE gives MOBILE_2G, LTE gives MOBILE_4G, and
        // UMTS, HSPA or any subtype not listed falls through to MOBILE_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE_3G;
        }
    }

    public static String getNetworkTypeName(Context context) {
        switch (getNetworkType(context)) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE:
                return "mobile";
            // NONE gives an empty string rather than a name.
            default:
                return "";
        }
    }

    public static String getNetworkOperator(Context context) {
        try {
            // A missing telephony service or any failure gives an empty string, so callers never
            // get null.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getNetworkOperatorName() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            // A failed service lookup, for example when the network-state permission is missing,
            // is swallowed and returns null, which every caller treats as offline.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** GETs a URL and returns the body; maxLength > 0 limits its size. */
    public static String executeGet(int maxLength, String url) throws IOException {
        // The request goes through execute, so it is rewritten, status-checked and size-limited
        // there.
        return execute(maxLength, new Request.Builder().url(url).build());
    }

    /** POSTs the params form-encoded and returns the body. */
    public static String executePost(int maxLength, String url, Map<String, String> params) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are dropped rather than sent, so a map holding
                // only nulls posts an empty form.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        return execute(maxLength, new Request.Builder().url(url).post(form.build()).build());
    }

    /**
     * GETs a URL; the flags ask for a gzip-encoded reply and for the request to be made with no
     * client cache. Returns the body.
     */
    public static String doGet(int maxLength, String url, boolean gzip, boolean noCache) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        // Because Accept-Encoding is set by hand, the body may arrive compressed; bodyStream
        // checks Content-Encoding and unwraps it.
        if (gzip) {
            builder.header("Accept-Encoding", "gzip");
        }
        if (noCache) {
            builder.header("Cache-Control", "no-cache");
        }
        return execute(maxLength, builder.build());
    }

    /**
     * The order matters: the URL is rewritten before the call, the status is checked before any
     * body is read, and the finally block closes the body on every path, including the throws for
     * a bad status or an oversized body.
     */
    private static String execute(int maxLength, Request request) throws IOException {
        // the news server's API URLs go to the server the SDK is set to
        request = request.newBuilder().url(com.ss.android.sdk.article.base.ApiConstants.rebase(request.urlString())).build();
        Response response = sClient.newCall(request).execute();
        try {
            // Any status but 200, including other 2xx codes such as 204, becomes a
            // NetworkException carrying that code, which getErrorStatus later returns.
            if (response.code() != 200) {
                throw new NetworkException(response.code());
            }
            byte[] bytes = readAll(maxLength, bodyStream(response));
            // The bytes are always decoded as UTF-8, whatever charset the reply declares.
            return new String(bytes, "UTF-8");
        } finally {
            response.body().close();
        }
    }

    private static InputStream bodyStream(Response response) throws IOException {
        InputStream in = response.body().byteStream();
        // Decompression happens only on an explicit gzip Content-Encoding header; any other
        // encoding is passed through as raw bytes.
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in;
    }

    private static byte[] readAll(int maxLength, InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            // The limit is checked after each chunk is buffered, so the buffer can grow by up to
            // one 4096-byte read past it; with maxLength 10000 and full reads, the throw comes at
            // 12288 bytes, with status TOO_LARGE (-2).
            if (maxLength > 0 && out.size() > maxLength) {
                throw new NetworkException(NetworkException.TOO_LARGE);
            }
        }
        return out.toByteArray();
    }

    /**
     * Downloads a URL into saveDir/fileName (or tempDir/fileName when saveDir can not be made),
     * through a ".tmp" file that is renamed when complete. The callback hears the percent done
     * with the cache key; the checker can cancel. headers go on the request; ip[0] gets the
     * server's address and contentSize[0] the length it announced.
     */
    public static boolean downloadFile(int maxSize, String url, String saveDir, String tempDir, String fileName,
                                       ResultCallback<String> callback, String cacheKey, CancelChecker checker,
                                       Map<String, String> headers, String[] ip, int[] contentSize) throws IOException {
        // An empty URL or file name returns false without any request; I/O errors and non-200
        // replies are thrown instead.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(fileName)) {
            return false;
        }
        // saveDir is tried first; tempDir is used only when saveDir is empty or can not be
        // created.
        File dir = makeDir(saveDir);
        if (dir == null) {
            dir = makeDir(tempDir);
        }
        if (dir == null) {
            return false;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header() replaces any earlier value of the same name rather than adding a second
                // one.
                builder.header(e.getKey(), e.getValue());
            }
        }
        if (ip != null && ip.length > 0) {
            try {
                // This is a separate lookup of the host, made before the request; when it fails,
                // ip[0] keeps whatever the caller put there.
                ip[0] = InetAddress.getByName(new URL(url).getHost()).getHostAddress();
            } catch (Exception e) {
                // the address is only reported
            }
        }
        // Unlike execute, this call does not rewrite the URL; the response is closed by the outer
        // finally.
        Response response = sClient.newCall(builder.build()).execute();
        // Writing to a side file keeps a half-written download from ever appearing under fileName.
        File tmp = new File(dir, fileName + ".tmp");
        try {
            if (response.code() != 200) {
                throw new NetworkException(response.code());
            }
            // OkHttp gives -1 when the server sent no length; then the size limit is enforced only
            // while reading, and no progress is reported.
            long length = response.body().contentLength();
            if (contentSize != null && contentSize.length > 0) {
                // This is set before the size check, so the caller sees the announced length even
                // when the download is refused.
                contentSize[0] = (int) length;
            }
            // A body announced as larger than maxSize is refused before anything is written.
            if (maxSize > 0 && length > maxSize) {
                return false;
            }
            // Through bodyStream, a gzip reply is saved decompressed, and the running size check
            // counts the decompressed bytes.
            InputStream in = bodyStream(response);
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Cancellation is checked before each chunk is written; returning false here
                    // still closes the file, and the outer finally deletes the partial .tmp.
                    if (checker != null && checker.isCanceled()) {
                        return false;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // This counts the bytes actually written, which also covers bodies with no
                    // announced length; with maxSize 100000, the copy stops on the first chunk
                    // that pushes the total past it.
                    if (maxSize > 0 && done > maxSize) {
                        return false;
                    }
                    if (callback != null && length > 0) {
                        // Percent of the announced length: 4096 of 16384 bytes gives 25. It is
                        // called after every chunk, so the callback can hear the same percent more
                        // than once.
                        callback.onResult((int) (done * 100 / length), cacheKey);
                    }
                }
            } finally {
                out.close();
            }
            File target = new File(dir, fileName);
            // Any existing file of that name is deleted first so the rename can take its place.
            target.delete();
            // A failed rename returns false, and the finally block removes the .tmp.
            return tmp.renameTo(target);
        } finally {
            // After a successful rename the .tmp no longer exists, so this only cleans up
            // downloads that were refused, cancelled or failed.
            tmp.delete();
            response.body().close();
        }
    }

    private static File makeDir(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        // An existing directory is reused; otherwise mkdirs creates it along with any missing
        // parents, and null means it could not be made.
        return (dir.isDirectory() || dir.mkdirs()) ? dir : null;
    }

    /** Prepares a plain HttpURLConnection the way the client is set up. */
    public static void initConnection(HttpURLConnection conn) {
        // These are the same 15-second timeouts as sClient; since gzip is requested by hand, the
        // caller must unwrap a gzip-encoded body itself.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("Accept-Encoding", "gzip");
    }

    /** Maps a failure to one of the ERROR_ codes. */
    public static int getErrorCode(Throwable t, String[] info) {
        // This is checked first because NetworkException is also an IOException and would
        // otherwise fall to ERROR_NETWORK.
        if (t instanceof NetworkException) {
            return ERROR_SERVER;
        }
        if (t instanceof SocketTimeoutException) {
            return ERROR_CONNECT_TIMEOUT;
        }
        if (t instanceof UnknownHostException) {
            return ERROR_NO_CONNECTION;
        }
        // These are IOExceptions too, so they must be tested before the generic IOException case
        // to map to ERROR_UNKNOWN.
        if (t instanceof MalformedURLException || t instanceof ProtocolException) {
            return ERROR_UNKNOWN;
        }
        if (t instanceof IOException) {
            return ERROR_NETWORK;
        }
        return ERROR_UNKNOWN;
    }

    /** The HTTP status of a failure, or a negative code when there was none. */
    public static int getErrorStatus(Throwable t, String[] ip) {
        if (t instanceof NetworkException) {
            return ((NetworkException) t).getStatusCode();
        }
        // The code is negated so it can not collide with an HTTP status: a SocketTimeoutException
        // gives -13 and an unknown host -12, while an oversized body gives -2 through the branch
        // above.
        return -getErrorCode(t, ip);
    }

    /** A URL without its query and fragment. */
    public static String trimUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }

    // detail page
    /** The MIME type and charset of a Content-Type value ("text/html; charset=utf-8"); null for none. */
    public static android.util.Pair<String, String> parseContentType(String contentType) {
        if (contentType == null || contentType.trim().length() == 0) {
            return null;
        }
        String[] parts = contentType.split(";");
        String charset = null;
        // Parameters start at index 1, and the charset key is matched case-insensitively; when
        // several are present the last one wins, so application/json;Charset=GBK gives GBK. The
        // charset stays null when absent.
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.toLowerCase(java.util.Locale.US).startsWith("charset=")) {
                charset = p.substring(8).trim();
            }
        }
        // parts[0] always exists because the input is not blank, though it is empty for a value
        // like ;charset=x.
        return new android.util.Pair<String, String>(parts[0].trim(), charset);
    }
}
