/*
 * Asynchronous form of DetailSdk.init. The instance is built on a background thread, then the
 * pending init callbacks are dispatched on the main thread once construction has finished. In
 * debug builds it logs the time elapsed since the caller's start time at each step.
 */
package com.ss.android.sdk.minusscreen.detail;

import android.content.Context;
import android.os.AsyncTask;

import com.ss.android.common.util.Logger;

final class SdkInitTask extends AsyncTask<Void, Void, Void> {

    final Context context;
    /**
     * Filled from the channelId argument, which DetailSdk.init passes as the platform name.
     */
    final String appId;
    final DetailHostConfig host;
    /**
     * The caller's clock reading, so logged times include the wait before the task began.
     */
    final long startTime;
    final String assetsPath;

    SdkInitTask(long startTime,
                Context context,
                String channelId,
                DetailHostConfig backHost,
                String assetsPath) {
        this.startTime = startTime;
        this.context = context;
        this.appId = channelId;
        this.host = backHost;
        this.assetsPath = assetsPath;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final long st2 = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d("MinusScreenSdk", "doInBackground start costTime = "
                    + (st2 - startTime) + "ms");
        }
        // Does nothing if another path already built the instance, but the callbacks below still
        // fire.
        DetailSdk.createInstance(context, appId, host, assetsPath);
        final long st3 = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d("MinusScreenSdk", "doInBackground end costTime = "
                    + (st3 - startTime) + "ms");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        final long st2 = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d("MinusScreenSdk", "onPostExecute start costTime = "
                    + (st2 - startTime) + "ms");
        }
        // Runs only after doInBackground returned, so getInstance does not throw here unless
        // construction failed.
        DetailSdk.getInstance().dispatchInitCallbacks();
        final long st3 = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.d("MinusScreenSdk", "onPostExecute end costTime = " + (st3 - startTime) + "ms");
        }
    }
}
