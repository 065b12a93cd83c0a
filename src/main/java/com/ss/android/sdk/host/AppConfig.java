package com.ss.android.sdk.host;

import android.content.Context;

/** What the SDK knows of its host: the context it runs in and the app's name and version. */
public interface AppConfig {
    Context getContext();

    String getAppName();

    String getVersionName();

    /**
     * The version code, a number, against the shown version name.
     */
    int getVersionCode();
}
