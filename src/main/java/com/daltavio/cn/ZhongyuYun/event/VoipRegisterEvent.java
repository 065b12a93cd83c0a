package com.daltavio.cn.ZhongyuYun.event;

/**
 * Result of registering the SIP account.
 */
public class VoipRegisterEvent {

    /**
     * True only when the SIP account registered; any failure gives false.
     */
    private final boolean success;

    public VoipRegisterEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
