package com.ss.android.sdk.minusscreen.common.model.cell;

import com.ss.android.common.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A reason the user may give for disliking a cell ("看过了", "不想看…"); ticked when chosen. */
public class FilterWord {
    public final String id;
    public final String name;
    public boolean selected;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Reads [{"id", "name", "is_selected"}]; entries without an id or a name are skipped. */
    public static List<FilterWord> parseList(JSONArray array) {
        List<FilterWord> words = new ArrayList<FilterWord>();
        // A null array gives an empty list, never null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Skipped when the entry is not an object or lacks a non-empty id or name. Duplicates
            // are kept in the order they come.
            if (json != null && !StringUtils.isEmpty(json.optString("id")) && !StringUtils.isEmpty(json.optString("name"))) {
                FilterWord word = new FilterWord(json.optString("id"), json.optString("name"));
                // A missing is_selected means the word was not chosen.
                word.selected = json.optBoolean("is_selected");
                words.add(word);
            }
        }
        return words;
    }
}
