package com.ss.android.common;

import org.json.JSONObject;

/** Reads the envelope of the SDK server's replies: {"message": "success" | error, "data": ...}. */
public class ResponseHelper {

    public static boolean isSuccess(JSONObject json) {
        // Null JSON or a missing message gives false, never an exception.
        return json != null && "success".equals(json.optString("message"));
    }
}
