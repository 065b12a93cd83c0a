package com.daltavio.cn.ZhongyuYun.event;

/**
 * The navigation bar stored under eventKey was loaded; type 1001 means the network failed.
 */
public class NavBarEvent {

    /**
     * Says which stored bar to read; type 1001 means the load failed.
     */
    private final String eventKey;
    private final int type;

    public NavBarEvent(String eventKey, int type) {
        this.eventKey = eventKey;
        this.type = type;
    }

    public String getEventKey() {
        return eventKey;
    }

    public int getType() {
        return type;
    }
}
