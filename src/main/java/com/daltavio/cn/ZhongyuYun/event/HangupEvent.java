package com.daltavio.cn.ZhongyuYun.event;

/**
 * The call was hung up from elsewhere (notification, another screen).
 */
public class HangupEvent {

    /**
     * False is allowed; the constructor does not check it.
     */
    private final boolean hangup;

    public HangupEvent(boolean hangup) {
        this.hangup = hangup;
    }

    public boolean isHangup() {
        return hangup;
    }
}
