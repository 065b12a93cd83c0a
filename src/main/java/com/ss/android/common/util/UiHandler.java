package com.ss.android.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its callback weakly, so a posted message never keeps an activity, fragment
 * or view alive. Messages that arrive after the callback is gone are dropped.
 */
public class UiHandler extends Handler {

    /** Receives the messages of a UiHandler. */
    public interface Callback {
        void handleMessage(Message msg);
    }

    /**
     * Only the callback is held weakly, so the caller must keep a reference to it. Once it is
     * collected, messages are dropped.
     */
    private final WeakReference<Callback> mRef;

    /**
     * Uses the calling thread's looper, which must exist.
     */
    public UiHandler(Callback callback) {
        mRef = new WeakReference<Callback>(callback);
    }

    public UiHandler(Looper looper, Callback callback) {
        super(looper);
        mRef = new WeakReference<Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = mRef.get();
        if (callback != null && msg != null) {
            callback.handleMessage(msg);
        }
    }
}
