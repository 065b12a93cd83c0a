package com.daltavio.cn.ZhongyuYun.event;

/**
 * Asks the dial pad to clear its number when clear is true.
 */
public class ClearInputEvent {

    /**
     * False is allowed and leaves the number as it is.
     */
    private final boolean clear;

    public ClearInputEvent(boolean clear) {
        this.clear = clear;
    }

    public boolean isClear() {
        return clear;
    }
}
