package com.daltavio.cn.ZhongyuYun.event;

import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;

/**
 * Result of loading the discover banner; the discover tab redraws its banner from it.
 */
public class BannerEvent {

    private final boolean success;
    /**
     * Kept as given; the constructor checks neither this nor success against it.
     */
    private final BannerResultBean bannerResult;

    public BannerEvent(boolean success, BannerResultBean bannerResult) {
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
