package com.ss.android.common.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs keyed background loads on a few threads and hands each result to the main thread.
 * Requests for a key that is already waiting or running join it: the work runs once, and
 * onLoaded is called for every distinct third parameter that asked (a view, a listener ...).
 * The waiting queue is bounded; when it overflows the oldest request is dropped.
 */
public class AsyncLoader<K, P1, P2, P3, R> {

    /** The work of a loader: doInBackground on a loader thread, onLoaded on the main thread. */
    public interface LoaderCallback<K, P1, P2, P3, R> {
        R doInBackground(K key, P1 param1, P2 param2);

        void onLoaded(K key, P1 param1, P2 param2, P3 param3, R result);
    }

    /**
     * One pool for every loader; it grows threads on demand, so each loader's limit comes from
     * mThreadCount in dispatch.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private final int mMaxQueue;
    private final int mThreadCount;
    private final boolean mNewestFirst;
    private final LoaderCallback<K, P1, P2, P3, R> mCallback;
    /**
     * Insertion order is request order; loadData moves a requested key to the end.
     */
    private final LinkedHashMap<K, Task> mWaiting = new LinkedHashMap<K, Task>();
    private final Map<K, Task> mRunning = new LinkedHashMap<K, Task>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPaused;
    private boolean mStopped;

    private class Task implements Runnable {
        final K key;
        final P1 param1;
        final P2 param2;
        final List<P3> targets = new ArrayList<P3>();

        Task(K key, P1 param1, P2 param2) {
            this.key = key;
            this.param1 = param1;
            this.param2 = param2;
        }

        void addTarget(P3 target) {
            if (!targets.contains(target)) {
                targets.add(target);
            }
        }

        @Override
        public void run() {
            R result = null;
            try {
                result = mCallback.doInBackground(key, param1, param2);
            } catch (Throwable t) {
                result = null;
            }
            final R loaded = result;
            // Results are always delivered on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(Task.this, loaded);
                }
            });
        }
    }

    public AsyncLoader(int maxQueue, int threadCount, LoaderCallback<K, P1, P2, P3, R> callback) {
        this(maxQueue, threadCount, callback, false);
    }

    /** With newestFirst the latest request runs first (a page asks for what it shows now). */
    public AsyncLoader(int maxQueue, int threadCount, LoaderCallback<K, P1, P2, P3, R> callback, boolean newestFirst) {
        // A queue of zero or less becomes 16, a thread count of zero or less becomes 1.
        mMaxQueue = maxQueue > 0 ? maxQueue : 16;
        mThreadCount = threadCount > 0 ? threadCount : 1;
        mCallback = callback;
        mNewestFirst = newestFirst;
    }

    /** Queues a load of key, or joins the one already waiting or running. */
    public synchronized void loadData(K key, P1 param1, P2 param2, P3 param3) {
        if (mStopped || key == null) {
            return;
        }
        Task task = mRunning.get(key);
        if (task == null) {
            // Removing and putting back moves the key to the newest place, so newestFirst runs it
            // next and overflow drops it last; the first request's param1 and param2 are kept.
            task = mWaiting.remove(key);
            if (task == null) {
                task = new Task(key, param1, param2);
            }
            mWaiting.put(key, task);
            // For example, with maxQueue 2 and A, B waiting, a request for C drops A, whose
            // targets never hear back.
            if (mWaiting.size() > mMaxQueue) {
                Iterator<K> it = mWaiting.keySet().iterator();
                it.next();
                it.remove();
            }
        }
        // A running load also takes new targets; an equal target already there is not added twice.
        task.addTarget(param3);
        dispatch();
    }

    /** Withdraws one target of a key; a waiting load that nobody wants any more is dropped. */
    public synchronized void cancel(K key, P3 param3) {
        Task task = mWaiting.get(key);
        if (task != null) {
            // A running load is never interrupted; a removed target just gets no result.
            task.targets.remove(param3);
            if (task.targets.isEmpty()) {
                mWaiting.remove(key);
            }
        }
        task = mRunning.get(key);
        if (task != null) {
            task.targets.remove(param3);
        }
    }

    /** Drops every waiting load. */
    public synchronized void clear() {
        // Running loads continue and still deliver.
        mWaiting.clear();
    }

    public synchronized void pause() {
        // Stops only new dispatch; running loads continue and deliver.
        mPaused = true;
    }

    public synchronized void resume() {
        mPaused = false;
        dispatch();
    }

    /** Drops everything; results still running are not delivered and no new load is taken. */
    public synchronized void stop() {
        // Nothing resets mStopped; a stopped loader takes no more loads.
        mStopped = true;
        mWaiting.clear();
        mRunning.clear();
    }

    private void dispatch() {
        while (!mPaused && !mStopped && mRunning.size() < mThreadCount && !mWaiting.isEmpty()) {
            K key = null;
            // Without newestFirst the oldest key is taken; with it the walk reaches the newest, at
            // most mMaxQueue steps.
            for (K k : mWaiting.keySet()) {
                key = k;
                if (!mNewestFirst) {
                    break;
                }
            }
            Task task = mWaiting.remove(key);
            mRunning.put(key, task);
            sExecutor.execute(task);
        }
    }

    private void deliver(Task task, R result) {
        List<P3> targets;
        synchronized (this) {
            // A task no longer registered as running (after stop) has its result dropped.
            if (mRunning.get(task.key) != task) {
                dispatch();
                return;
            }
            // Removed and the next load started before the callbacks, so an onLoaded that asks for
            // the same key starts a new load.
            mRunning.remove(task.key);
            // Copied so the callbacks run outside the lock and may call loadData or cancel.
            targets = new ArrayList<P3>(task.targets);
            dispatch();
        }
        for (P3 target : targets) {
            mCallback.onLoaded(task.key, task.param1, task.param2, target, result);
        }
    }
}
