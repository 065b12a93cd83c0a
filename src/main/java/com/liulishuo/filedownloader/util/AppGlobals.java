/*
 * Process-wide static holders for an application Context and an OkHttpClient; each getter returns
 * null until its setter has run, and each setter simply replaces the value.
 */
package com.liulishuo.filedownloader.util;

import okhttp3.OkHttpClient;

import android.content.Context;

/**
 * This class provides the global variables within the process.
 */
public class AppGlobals {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static OkHttpClient okHttpClient;

    public static void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Callback type for supplying an OkHttpClient; AppGlobals itself never calls it.
     */
    public interface OkHttpClientProvider {
        OkHttpClient provideOkHttpClient();
    }

}
