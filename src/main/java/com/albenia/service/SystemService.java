package com.albenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.albenia.tools.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The ad SDK's background service, started by SaidConfig.init: it reports the third-party click
 * URLs of a clicked ad (a GET each), which AdClickHandler hands it in {@link #EXTRA_REPORT_URLS}.
 */
public class SystemService extends Service {
    private static final String TAG = "SystemService";
    /** Extra: the URLs to report. */
    public static final String EXTRA_REPORT_URLS = "thclkurl";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a restart of a sticky service the intent is null.
        final ArrayList<String> urls = intent == null ? null
                : intent.getStringArrayListExtra(EXTRA_REPORT_URLS);
        if (urls != null && !urls.isEmpty()) {
            // The network work runs off the main thread. URLs go out in order, and a failed one is
            // logged and not tried again.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String url : urls) {
                        try {
                            ImageLoader.download(url);
                        } catch (IOException e) {
                            Log.w(TAG, "not reported: " + url, e);
                        }
                    }
                }
            }, "ad-report").start();
        }
        // Sticky: the system restarts the service with a null intent, which is handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
