package com.daltavio.cn.ZhongyuYun.event;

/**
 * The server's answer to a call apply: true when the call may go ahead.
 */
public class VoipCallApplyEvent {

    /**
     * False means the call must not go ahead.
     */
    private final boolean success;

    public VoipCallApplyEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
