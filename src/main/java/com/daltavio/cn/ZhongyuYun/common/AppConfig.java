package com.daltavio.cn.ZhongyuYun.common;

/**
 * Process-wide flags of the app.
 */
public class AppConfig {

    /**
     * Set when a download changed a task's row in TaskDatabase: the app catalogue reads the rows
     * again before it shows its download states.
     */
    public static volatile boolean isReGetDataFromDb;
}
