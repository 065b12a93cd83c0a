package com.ss.android.sdk.article.base.spipe.model;

import com.ss.android.sdk.article.base.spipe.item.FakeItemKey;

/** A user action on an item (dislike, delete ...) kept until the server has it. */
public class ActionEvent {
    public final String action;
    public final FakeItemKey item;
    public final int targetType;
    public final long timestamp;
    public final String extraData;

    /**
     * Every field is final, but item is held by reference, so changes to its ids show through.
     */
    public ActionEvent(String action, FakeItemKey item, int targetType, long timestamp, String extraData) {
        this.action = action;
        this.item = item;
        this.targetType = targetType;
        this.timestamp = timestamp;
        this.extraData = extraData;
    }
}
