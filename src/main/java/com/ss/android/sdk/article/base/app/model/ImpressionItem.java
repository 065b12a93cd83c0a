package com.ss.android.sdk.article.base.app.model;

import org.json.JSONArray;

/** The impressions recorded for one list (key and type) in one session. */
public class ImpressionItem {
    public String keyName;
    public int listType;
    public long sessionId;
    /**
     * Objects with "id", "type" and "duration", as ImpressionRecorder.toJson writes them.
     */
    public JSONArray impressions;
}
