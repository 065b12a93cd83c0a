package com.daltavio.cn.ZhongyuYun.common;

import android.app.Application;
import android.content.Context;

import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.ss.android.common.util.NetworkClient;
import com.ss.android.common.util.SdkConfig;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;
import com.ss.android.sdk.minusscreen.detail.DetailHostConfig;

import java.util.Map;

/**
 * The app's side of the news SDK, handed to MinusScreenSdk.initSdk by the application: the
 * application, the login state, and the news tab once the SDK is ready. The app has no categories,
 * HTTP client or SDK configuration of its own to give, so the SDK uses its own.
 */
public class DetailHostConfigImpl implements DetailHostConfig {

    private final Application mApplication;

    public DetailHostConfigImpl(Application application) {
        mApplication = application;
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    @Override
    public boolean isLoggedIn() {
        // No login user yet counts as not logged in.
        LoginResultBean user = CallDialManager.getInstance().getLoginUser();
        return user != null && user.isLogin();
    }

    @Override
    public Map<String, CategoryItem> getCategoryParam() {
        return null;
    }

    @Override
    public NetworkClient getNetworkClient() {
        return null;
    }

    @Override
    public SdkConfig getSdkConfig() {
        return null;
    }

    @Override
    public Context getHostParam() {
        // The same application as getApplication.
        return mApplication;
    }

    /** The main screen shows the SDK's feed as its third tab from now on (MainActivity.initTabs). */
    @Override
    public void onSdkInitialized() {
        // Only ever set here, never cleared. Screens built before this keep the discover page.
        CallDialManager.setSdkInitialized(true);
    }
}
