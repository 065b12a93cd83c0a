package com.daltavio.cn.ZhongyuYun.util.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the main screen while it lives, for the parts that need a screen to show on.
 */
public class ActivityBinder {

    private static ActivityBinder instance;

    /**
     * Starts empty, so getActivity returns null before the first bind. The weak reference lets a
     * destroyed screen be collected while it is still bound.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static synchronized ActivityBinder getInstance() {
        if (instance == null) {
            instance = new ActivityBinder();
        }
        return instance;
    }

    /**
     * A later bind replaces the earlier screen.
     */
    public void bind(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
