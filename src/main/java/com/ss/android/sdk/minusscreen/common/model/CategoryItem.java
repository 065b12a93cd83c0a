package com.ss.android.sdk.minusscreen.common.model;

import com.ss.android.common.util.StringUtils;

import org.json.JSONObject;

/**
 * One category of the feed, as the category list names it: its key (such as "news_tech"), the
 * name its tab shows, and its type (1, 3 and 4 are article lists, 5 a web page at url).
 */
public class CategoryItem {
    /** Type of a category shown as a list of articles. */
    public static final int TYPE_ARTICLE = 4;
    /** Type of a category shown as a web page. */
    public static final int TYPE_WEB = 5;

    public final String category;
    public final String name;
    public int type = TYPE_ARTICLE;
    public String url;
    /** Bit 1: the web page of the category may use the JS bridge. */
    public int flags;
    /** A category that came with the last list from the server and has not been seen yet. */
    public boolean isNew;

    public CategoryItem(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public String getDisplayName() {
        // An empty name falls back to the key; fromJson gives "" for a missing name.
        return StringUtils.isEmpty(name) ? category : name;
    }

    public boolean supportsJs() {
        // Only the lowest bit (value 1) is read; other bits are ignored here.
        return (flags & 1) != 0;
    }

    /** Reads {"category", "name", "type", "web_url", "flags"}; null without a category. */
    public static CategoryItem fromJson(JSONObject json) {
        // A null object or an empty category gives null instead of an item.
        String category = json != null ? json.optString("category") : null;
        if (StringUtils.isEmpty(category)) {
            return null;
        }
        CategoryItem item = new CategoryItem(category, json.optString("name"));
        // A missing type counts as an article list (4).
        item.type = json.optInt("type", TYPE_ARTICLE);
        item.url = json.optString("web_url", null);
        item.flags = json.optInt("flags");
        return item;
    }

    public JSONObject toJson() throws org.json.JSONException {
        // org.json drops keys put with null, so a null url or name is left out. isNew is never
        // written.
        return new JSONObject().put("category", category).put("name", name).put("type", type)
                .put("web_url", url).put("flags", flags);
    }
}
