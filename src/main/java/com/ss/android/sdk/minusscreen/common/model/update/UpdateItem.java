package com.ss.android.sdk.minusscreen.common.model.update;

import org.json.JSONObject;

/** An entry of the user's update list, possibly quoting another one. */
public class UpdateItem {
    public long mUpdateId;
    public long mRefreshTime;
    public UpdateItem mSubItem;

    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", mUpdateId);
        json.put("refresh_time", mRefreshTime);
        if (mSubItem != null) {
            // Quoted entries nest, and each one writes its own sub_item when it has one.
            json.put("sub_item", mSubItem.toJson());
        }
        return json;
    }
}
