package com.daltavio.cn.ZhongyuYun.event;

import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;

/**
 * Result of a banner request of the given type (202 = the prize-task head banner).
 */
public class BannerResultEvent {

    /**
     * The type the request was made with, so each subscriber can drop the answers meant for other
     * banners.
     */
    private final int type;
    private final boolean success;
    private final BannerResultBean result;

    public BannerResultEvent(int type, boolean success, BannerResultBean result) {
        this.type = type;
        this.success = success;
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public BannerResultBean getResult() {
        return result;
    }
}
