package com.ss.android.sdk.article.base.task;

import android.content.Context;
import android.os.Handler;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;

/**
 * Downloads the download white list file on its own thread: message 106 with the file's text, or
 * 107 when it could not be had.
 */
public class WhiteListFetchTask extends Thread {
    final Context context;
    final Handler handler;
    final String url;

    public WhiteListFetchTask(Context context, Handler handler, String url) {
        super("WhiteListFetchTask");
        this.context = context;
        this.handler = handler;
        this.url = url;
    }

    public void execute() {
        start();
    }

    @Override
    public void run() {
        String text = null;
        try {
            // A null or empty url makes no request and ends in 107.
            if (!StringUtils.isEmpty(url)) {
                text = NetworkUtils.executeGet(-1, url);
            }
        } catch (Throwable t) {
            text = null;
        }
        // An empty text still counts as fetched and goes as 106; only a null text gives 107.
        handler.sendMessage(text != null ? handler.obtainMessage(106, text) : handler.obtainMessage(107));
    }
}
