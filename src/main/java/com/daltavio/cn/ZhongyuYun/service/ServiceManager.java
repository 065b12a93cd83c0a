package com.daltavio.cn.ZhongyuYun.service;

import android.content.Context;

import com.daltavio.cn.ZhongyuYun.util.manager.DataLoader;

/**
 * Starts, once per process, the background work the main screen relies on: the logged-in user's
 * balance and remaining minutes (DataLoader).
 */
public class ServiceManager {

    private static ServiceManager instance;

    /**
     * Set before loadData runs, so a call made during loadData returns at once, and a loadData
     * that throws is not tried again.
     */
    private boolean initialized;

    /**
     * Synchronized, so threads that call at the same time get one instance.
     */
    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        DataLoader.getInstance(context).loadData();
    }
}
