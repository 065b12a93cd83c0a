/*
 * Runs SDK creation on a background thread, then signals completion on the main thread, logging
 * elapsed times at each stage when debug logging is on. The background step builds the singleton
 * through MinusScreenSdk.createInstance. onPostExecute then calls onInitComplete on that instance,
 * so the instance exists before the completion callback reads it.
 */
package com.ss.android.sdk.minusscreen;

import android.content.Context;
import android.os.AsyncTask;

import com.ss.android.common.util.Logger;
import com.ss.android.sdk.minusscreen.detail.DetailHostConfig;

final class InitTask extends AsyncTask {
    final long startTime;

    final Context context;

    final String processName;

    final DetailHostConfig config;

    InitTask(long startTime, Context context, String processName, DetailHostConfig config) {
        this.startTime = startTime;
        this.context = context;
        this.processName = processName;
        this.config = config;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask passes an Object array; the cast holds because initSdk starts this
        // task with an empty Void array.
        return runInit((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onInitFinished((Void) result);
    }

    protected Void runInit(Void... voids) {
        long start = System.currentTimeMillis();
        if (Logger.isDebug()) {
            // All timings are measured from startTime, the moment initSdk began, not from the
            // start of this method.
            Logger.d(MinusScreenSdk.TAG, "doInBackground start costTime = " + (start - startTime) + "ms");
        }
        MinusScreenSdk.createInstance(context, processName, config);
        long end = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d(MinusScreenSdk.TAG, "doInBackground end costTime = " + (end - startTime) + "ms");
        }
        return null;
    }

    protected void onInitFinished(Void result) {
        super.onPostExecute(result);
        long start = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d(MinusScreenSdk.TAG, "onPostExecute start costTime = " + (start - startTime) + "ms");
        }
        MinusScreenSdk.getInstance().onInitComplete();
        long end = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d(MinusScreenSdk.TAG, "onPostExecute end costTime = " + (end - startTime) + "ms");
        }
    }
}
