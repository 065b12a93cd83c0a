package com.daltavio.cn.ZhongyuYun.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities: each registers itself from onCreate to onDestroy.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    /**
     * Each Stack call is synchronized, but the loops below hold no lock.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first occurrence. An activity that isn't there is ignored.
        activityStack.remove(activity);
    }

    /**
     * True when an activity of exactly this class is open.
     */
    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class: an instance of a subclass does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The activity on top; null when none is open.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Finishes the activity on top; false when none is open.
     */
    public boolean finishCurrentActivity() {
        if (activityStack.isEmpty()) {
            return false;
        }
        // Finished only. The activity leaves the stack from its own onDestroy.
        activityStack.lastElement().finish();
        return true;
    }

    public void finishAllActivity() {
        // A copy is iterated, so the stack can change during the loop. It is cleared at once, so
        // later removeActivity calls find nothing.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
