package com.ss.android.sdk.article.base.spipe.item;

/** The ids that name an item on the server: group id, item id and aggregation type. */
public class FakeItemKey {
    /**
     * These ids are mutable, but SpipeItem.itemKey does not follow later changes to them.
     */
    public long groupId;
    public long mItemId;
    public int aggrType;

    public FakeItemKey(long groupId, long itemId, int aggrType) {
        this.groupId = groupId;
        this.mItemId = itemId;
        this.aggrType = aggrType;
    }
}
