package com.ss.android.sdk.minusscreen.common.model.forum;

import org.json.JSONObject;

/** A forum the user can enter from an article. */
public class ForumItem {
    public long mId;
    public String mName;
    public long mFreshTime;

    /**
     * Writes the keys id, name and fresh_time; org.json's put drops the name key when mName is
     * null.
     */
    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", mId);
        json.put("name", mName);
        json.put("fresh_time", mFreshTime);
        return json;
    }
}
