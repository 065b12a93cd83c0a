package com.daltavio.cn.ZhongyuYun.event;

/**
 * A call-log or contact row was removed: its position and the list type (11 contacts, 12 call log).
 */
public class CallLogItemRemovedEvent {

    private final int pos;
    /**
     * 11 or 12 picks which list drops the row at pos.
     */
    private final int type;

    public CallLogItemRemovedEvent(int pos, int type) {
        this.pos = pos;
        this.type = type;
    }

    public int getPos() {
        return pos;
    }

    public int getType() {
        return type;
    }
}
