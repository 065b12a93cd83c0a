package com.daltavio.cn.ZhongyuYun.js;

/**
 * An analytics event that a web page counts (do_type_umeng_count).
 */
public class UmengCountInfo {

    /**
     * There is no setter; the value can only come from reading the page's JSON.
     */
    private String eventId;

    public String getEventId() {
        return eventId;
    }
}
