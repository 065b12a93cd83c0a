package com.daltavio.cn.ZhongyuYun.common;

import android.app.Application;
import android.content.Context;

import com.albenia.SaidConfig;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.ss.android.sdk.article.base.ArticleSdk;
import com.ss.android.sdk.minusscreen.MinusScreenSdk;

/**
 * The application: keeps the process-wide context that the app's helpers reach through
 * {@link #getAppContext()}, and starts the app's state, the ad SDK and the news SDK.
 */
public class AppApplicationLike extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, because helpers read it through getAppContext. Before this it is
        // null.
        sAppContext = getApplicationContext();
        // Initialised before SaidConfig.init, which takes its channel.
        CallDialManager.getInstance().init(this);
        // apps: the download library (its service is bound on the first download)
        com.liulishuo.filedownloader.FileDownloader.setup(this);
        // the ad SDK: caches its ads and starts its service
        SaidConfig.init(this, CallDialManager.getInstance().getChannel());
        // news: the news SDK starts in the background (its InitTask); once ready it tells the host
        // (DetailHostConfigImpl.onSdkInitialized), and a main screen built from then on shows its
        // feed as the third tab, one built before shows the discover page
        MinusScreenSdk.initSdk(this, ArticleSdk.getProcessName(this), new DetailHostConfigImpl(this), true);
    }
}
