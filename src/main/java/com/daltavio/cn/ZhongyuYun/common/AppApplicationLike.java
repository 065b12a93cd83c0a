package com.daltavio.cn.ZhongyuYun.common;

import android.app.Application;
import android.content.Context;

import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

/**
 * The application: keeps the process-wide context that the app's helpers reach through
 * {@link #getAppContext()}.
 */
public class AppApplicationLike extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        CallDialManager.getInstance().init(this);
    }
}
