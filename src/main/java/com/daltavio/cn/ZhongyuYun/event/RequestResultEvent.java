package com.daltavio.cn.ZhongyuYun.event;

/**
 * Result of a request of the given type (1555 the prize-task list, 1556 a task commit).
 */
public class RequestResultEvent {

    /**
     * Receivers compare it with 1555 or 1556 to learn which request ended.
     */
    private final int type;
    private final boolean success;

    public RequestResultEvent(int type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }
}
