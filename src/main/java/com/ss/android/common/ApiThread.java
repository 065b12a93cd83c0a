package com.ss.android.common;

import org.json.JSONObject;

/** A request to the news server's API on a thread of its own; the API answers message "success". */
public abstract class ApiThread extends Thread {

    protected ApiThread() {
        // The name shows up in thread dumps.
        super("ApiThread");
    }

    protected ApiThread(String name) {
        super(name);
    }

    public static boolean isApiSuccess(JSONObject json) {
        return ResponseHelper.isSuccess(json);
    }

    /** Starts the request. */
    public void execute() {
        // Like Thread.start(): a second call throws IllegalThreadStateException, so each instance
        // runs once.
        start();
    }
}
