package com.ss.android.sdk.article.base.task;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.ResponseHelper;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.sdk.article.base.ApiConstants;

import org.json.JSONObject;

/**
 * Asks the server, on its own thread, for the SDK's current settings and whether the share dialog
 * may be offered. The answer goes to the handler as message 10008 with a ShareResult.
 */
public class ShareCheckTask extends Thread {

    /** The server's answer: success, and the settings it sent (or null). */
    public static class ShareResult {
        public boolean success;
        public JSONObject settings;
    }

    final Context context;
    final Handler handler;
    final boolean firstTime;

    public ShareCheckTask(Context context, Handler handler, boolean firstTime) {
        super("ShareCheckTask");
        this.context = context;
        this.handler = handler;
        this.firstTime = firstTime;
    }

    public void execute() {
        start();
    }

    @Override
    public void run() {
        ShareResult result = new ShareResult();
        try {
            UrlBuilder url = new UrlBuilder(ApiConstants.buildUrl("/article/app_settings/"));
            // share_dialog is 1 only on the first check, else 0.
            url.addParam("share_dialog", firstTime ? 1 : 0);
            // A body that does not parse throws, so the catch reports failure and settings stay
            // null.
            JSONObject json = new JSONObject(NetworkUtils.executeGet(-1, url.build()));
            result.success = ResponseHelper.isSuccess(json);
            // Settings are taken from data even when the server's answer is not a success.
            result.settings = json.optJSONObject("data");
        } catch (Throwable t) {
            result.success = false;
        }
        // The handler must not be null; message 10008 is sent on failure too, so the receiver
        // always hears back.
        handler.sendMessage(handler.obtainMessage(10008, result));
    }
}
