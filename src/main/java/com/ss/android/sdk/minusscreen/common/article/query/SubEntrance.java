package com.ss.android.sdk.minusscreen.common.article.query;

import com.ss.android.common.util.StringUtils;

import org.json.JSONObject;

/** A sub-channel of a category, shown as a link above its list: a name and the URL it opens. */
public class SubEntrance {
    public String name;
    public String url;

    /**
     * json must not be null. Missing fields become empty strings, which isValid rejects.
     */
    public void parse(JSONObject json) {
        name = json.optString("name");
        url = json.optString("url");
    }

    public boolean isValid() {
        return !StringUtils.isEmpty(name) && !StringUtils.isEmpty(url);
    }
}
