package com.daltavio.cn.ZhongyuYun.common;

/**
 * Hands the screens the one activity stack.
 */
public class AppManagerHolder {

    public static AppManager getAppManager() {
        // Always the same single instance. The holder keeps no state.
        return AppManager.getAppManager();
    }
}
