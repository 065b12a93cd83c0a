package com.daltavio.cn.ZhongyuYun.event;

/**
 * Asks the contacts tab to sync the system contacts again when syncNeeded is true.
 */
public class ContactSyncEvent {

    /**
     * False is allowed and asks for no sync at all.
     */
    private final boolean syncNeeded;

    public ContactSyncEvent(boolean syncNeeded) {
        this.syncNeeded = syncNeeded;
    }

    public boolean isSyncNeeded() {
        return syncNeeded;
    }
}
