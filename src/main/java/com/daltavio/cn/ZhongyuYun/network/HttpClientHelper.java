package com.daltavio.cn.ZhongyuYun.network;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;

/**
 * The name that the download code calls the app's HTTP client by; it hands on to {@link HttpClient}.
 */
public class HttpClientHelper {

    /**
     * This adds nothing: it uses the same client, timeouts and callback threads as
     * HttpClient.enqueue.
     */
    public static void enqueue(Request request, Callback callback) {
        HttpClient.enqueue(request, callback);
    }
}
