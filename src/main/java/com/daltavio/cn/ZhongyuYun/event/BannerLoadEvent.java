/*
 * Holds one load outcome as two final values, a success flag and the banner answer, set once in
 * the constructor and only read afterwards through the two getters.
 */
package com.daltavio.cn.ZhongyuYun.event;

import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;

/**
 * Result of loading the dial tab's notice banner.
 */
public class BannerLoadEvent {

    private final boolean success;
    private final BannerResultBean bannerResult;

    public BannerLoadEvent(boolean success, BannerResultBean bannerResult) {
        this.success = success;
        this.bannerResult = bannerResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public BannerResultBean getBannerResult() {
        return bannerResult;
    }
}
