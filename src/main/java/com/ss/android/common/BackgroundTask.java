package com.ss.android.common;

/** Work run once on a background thread of its own. */
public abstract class BackgroundTask implements Runnable {

    public void start() {
        Thread thread = new Thread(this, getClass().getSimpleName());
        // Each start() makes a new daemon thread, which never holds the process open.
        thread.setDaemon(true);
        thread.start();
    }
}
