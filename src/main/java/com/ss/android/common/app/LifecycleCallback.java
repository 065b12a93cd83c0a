package com.ss.android.common.app;

/** Something that follows the lifecycle of the activity it is registered with (an adapter, a loader). */
public interface LifecycleCallback {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
