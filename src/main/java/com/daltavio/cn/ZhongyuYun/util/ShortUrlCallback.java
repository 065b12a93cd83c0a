/*
 * Handles an OkHttp response to a URL-shortening request. It parses the JSON body into
 * ShortUrlBean with Gson and passes the first short URL to a Handler.Callback as Message.obj,
 * falling back to the original URL if parsing fails. A failed request or a non-successful response
 * produces no callback at all.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.daltavio.cn.ZhongyuYun.pojo.ShortUrlBean;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class ShortUrlCallback
        implements com.squareup.okhttp.Callback {
    final String originalUrl;
    final Gson gson;
    final Handler.Callback callback;


    ShortUrlCallback(String originalUrl, Gson gson, Handler.Callback callback) {
        this.originalUrl = originalUrl;
        this.gson = gson;
        this.callback = callback;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (null != response) {
            if (response.isSuccessful()) {
                ShortUrlBean bean = null;
                // Starting from the original URL means a parse error, a null bean or an empty urls
                // list still delivers a usable link.
                String shortUrl = originalUrl;
                try {
                    bean = gson.fromJson(response.body().charStream(), ShortUrlBean.class);
                    shortUrl = bean != null ? bean.getUrls().get(0).getUrl_short() : shortUrl;
                } catch (Throwable e) {
                }
                if (null != callback) {
                    // handleMessage is called directly rather than posted through a Handler, so it
                    // runs on whatever thread delivered the response.
                    Message msg = new Message();
                    msg.obj = shortUrl;
                    callback.handleMessage(msg);
                }
            }
        }
    }
}
