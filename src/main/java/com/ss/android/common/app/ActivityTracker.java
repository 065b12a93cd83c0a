package com.ss.android.common.app;

import android.app.Activity;

import com.ss.android.common.util.CallbackList;

/** Tells its listeners when an activity of the app comes to the front or leaves it. */
public class ActivityTracker {

    /** Hears activities being resumed and paused. */
    public interface Listener {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    /**
     * Static, so a listener stays registered, and reachable, until it is removed.
     */
    private static final CallbackList<Listener> sListeners = new CallbackList<Listener>();

    public static void addListener(Listener listener) {
        sListeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        sListeners.remove(listener);
    }

    public static void dispatchResumed(Activity activity) {
        // Listeners run one after another on the calling thread, before this method returns.
        for (Listener listener : sListeners) {
            listener.onActivityResumed(activity);
        }
    }

    public static void dispatchPaused(Activity activity) {
        for (Listener listener : sListeners) {
            listener.onActivityPaused(activity);
        }
    }
}
