package com.daltavio.cn.ZhongyuYun.network;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.TimeUnit;

/**
 * The app's one HTTP client for plain requests; answers come back on OkHttp's threads.
 */
public class HttpClient {

    /**
     * There is one shared client, so all plain requests share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    static {
        // The static block runs before enqueue can be called, so every request gets these limits:
        // 15 s to connect and 30 s between reads.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }
}
