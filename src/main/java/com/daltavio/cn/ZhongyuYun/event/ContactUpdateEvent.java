package com.daltavio.cn.ZhongyuYun.event;

/**
 * Tells the contacts tab that its data changed; type 411 refreshes the list.
 */
public class ContactUpdateEvent {

    private final boolean update;
    /**
     * Read together with update; 411 means the list should refresh.
     */
    private final int type;

    public ContactUpdateEvent(boolean update, int type) {
        this.update = update;
        this.type = type;
    }

    public boolean isUpdate() {
        return update;
    }

    public int getType() {
        return type;
    }
}
