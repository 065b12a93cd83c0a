package com.ss.android.common.util;

import android.os.AsyncTask;

/** Starts AsyncTasks on the shared thread pool, so one long task does not hold up the others. */
public class AsyncTaskUtils {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
