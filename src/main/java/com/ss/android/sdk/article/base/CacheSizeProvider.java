package com.ss.android.sdk.article.base;

/** Measures the disk space the SDK's caches take; called off the main thread. */
public interface CacheSizeProvider {
    /**
     * This may block on a file walk. CacheSizeRunnable then hands the result on from the main
     * thread.
     */
    long calculateCacheSize();
}
