/*
 * Builds a GodComment from one JSON entry of an essay's highlighted comments, taking its
 * comment_id, text, user name, avatar URL and digg count; an entry without text yields no comment.
 */
package com.ss.android.sdk.minusscreen.common.model.comment;

import com.ss.android.common.util.StringUtils;

import org.json.JSONObject;

/** A highlighted reader comment shown under an essay. */
public class GodComment {
    public long id;
    public String text;
    public String userName;
    public String avatarUrl;
    public int diggCount;

    /** Null for an entry without text. */
    public static GodComment fromJson(JSONObject json) {
        // optString returns an empty string for a missing "text" key, so an entry lacking it is
        // dropped just like one whose text is empty.
        if (json == null || StringUtils.isEmpty(json.optString("text"))) {
            return null;
        }
        GodComment comment = new GodComment();
        // Other missing keys do not reject the entry: missing numbers read as 0 and missing
        // strings as empty.
        comment.id = json.optLong("comment_id");
        comment.text = json.optString("text");
        comment.userName = json.optString("user_name");
        comment.avatarUrl = json.optString("avatar_url");
        comment.diggCount = json.optInt("digg_count");
        return comment;
    }
}
