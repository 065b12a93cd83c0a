package com.daltavio.cn.ZhongyuYun.event;

import java.util.ArrayList;

/**
 * Call-log entries were deleted: the numbers, the call type removed (-1 for whole entries) and
 * whether the cached records went too. A null number list means nothing was deleted.
 */
public class CallLogDeleteEvent {

    private final ArrayList<String> phoneNumList;
    /**
     * -1 removes whole entries; any other value names the one call type to remove.
     */
    private final int type;
    private final boolean deleteCache;

    /**
     * This form removes whole entries (-1) and keeps the cached records (false).
     */
    public CallLogDeleteEvent(ArrayList<String> phoneNumList) {
        this(phoneNumList, -1, false);
    }

    public CallLogDeleteEvent(ArrayList<String> phoneNumList, int type, boolean deleteCache) {
        this.phoneNumList = phoneNumList;
        this.type = type;
        this.deleteCache = deleteCache;
    }

    public ArrayList<String> getPhoneNumList() {
        return phoneNumList;
    }

    public int getType() {
        return type;
    }

    public boolean isDeleteCache() {
        return deleteCache;
    }
}
