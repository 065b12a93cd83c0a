package com.ss.android.sdk.article.base;

/** Runs on the main thread once a cache size is measured, and hands it to the listeners. */
class CacheSizeRunnable implements Runnable {
    final ArticleConfig config;

    CacheSizeRunnable(ArticleConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        // Runs from the main thread, so the listeners are told there.
        config.updateCacheSize();
    }
}
