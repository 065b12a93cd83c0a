package com.ss.android.sdk.minusscreen.common.model.cell;

/** An item that a panel cell links to: used up once acted on, gone after its expire time (seconds). */
public class LinkItem {
    public long id;
    /**
     * Once set, the item counts as acted on and is not offered again.
     */
    public boolean consumed;
    /**
     * In seconds, unlike System.currentTimeMillis(), so multiply by 1000 before comparing.
     */
    public long expireTime;
}
