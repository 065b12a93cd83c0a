package com.ss.android.sdk.article.base.app;

import com.ss.android.common.util.Logger;

/**
 * Statistics of the SDK's image downloads (results, costs, network errors). No statistics server
 * is reached (a plain stand-in): results are counted and logged.
 */
public class DownloadTracker {
    /**
     * One instance is shared by all callers and made when the class loads.
     */
    private static final DownloadTracker sInstance = new DownloadTracker();

    /**
     * The counts only grow, and only under the instance's lock.
     */
    private int successCount;
    private int failureCount;

    public static DownloadTracker getInstance() {
        return sInstance;
    }

    /** The URL a page or image is loaded from; the SDK rewrites none. */
    public String filterUrl(String url) {
        // The URL is always returned unchanged.
        return url;
    }

    public void reportImageResult(String url, long costTime, int size, int status, String ip, Throwable t) {
        // Results are only logged; the throwable is appended when one is given.
        Logger.d("DownloadTracker", "image " + status + " " + url + " " + costTime + "ms " + size + "B"
                + (t != null ? " " + t : ""));
    }

    public synchronized void onImageSuccess() {
        successCount++;
    }

    public synchronized void onImageFailure() {
        failureCount++;
    }

    public void reportNetworkCost(String url, int networkType, long costTime) {
        Logger.d("DownloadTracker", "network " + networkType + " " + costTime + "ms " + url);
    }

    public void reportNetworkError(String url, int networkType, int status) {
        // Each error line carries the running image counts, as in "(12 ok, 3 failed)".
        Logger.d("DownloadTracker", "network " + networkType + " error " + status + " " + url
                + " (" + successCount + " ok, " + failureCount + " failed)");
    }
}
