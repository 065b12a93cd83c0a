package com.ss.android.sdk.minusscreen.detail;

import android.app.Application;
import android.content.Context;

import com.ss.android.common.util.NetworkClient;
import com.ss.android.common.util.SdkConfig;
import com.ss.android.sdk.minusscreen.common.CommonCallback;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;

import java.util.Map;

/**
 * Host-side hooks the detail SDK needs; getApplication and getNetworkClient are read while the SDK
 * is constructed.
 */
public interface DetailHostConfig extends CommonCallback {

    /**
     * 获取 Application
     * @return
     */
    Application getApplication();


    /**
     * 判断用户是否已经登录了应用
     * @return
     */
    boolean isLoggedIn();


    /**
     * 获取用户的一些数据
     * @return
     */
    Map<String, CategoryItem> getCategoryParam();

    /**
     * 获取用户的NetworkClient
     * @return
     */
    NetworkClient getNetworkClient();

    /** The host's configuration of the news SDK, kept by the SDK when it starts. */
    SdkConfig getSdkConfig();

    /** The host's context that the category store works in. */
    Context getHostParam();




}
