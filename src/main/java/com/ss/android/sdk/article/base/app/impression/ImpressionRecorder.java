package com.ss.android.sdk.article.base.app.impression;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The impressions of one list: for each shown item, how long it was on screen in all. */
public class ImpressionRecorder {
    public final int listType;
    public final String key;
    /**
     * Keyed by "type:impressionKey"; each value is {type, total milliseconds}. The LinkedHashMap
     * keeps toJson in first-stopped order.
     */
    private final Map<String, long[]> items = new LinkedHashMap<String, long[]>();

    public ImpressionRecorder(int listType, String key) {
        this.listType = listType;
        this.key = key;
    }

    /** The row came on screen. */
    public synchronized void start(ImpressionHolder holder) {
        // shownSince 0 means off screen. A second start while shown keeps the earlier time, so no
        // span is counted twice.
        if (holder.impressionKey != null && holder.shownSince == 0) {
            holder.shownSince = System.currentTimeMillis();
        }
    }

    /** The row left the screen: its time is added to its item. */
    public synchronized void stop(ImpressionHolder holder) {
        if (holder.impressionKey == null || holder.shownSince == 0) {
            return;
        }
        String id = holder.impressionType + ":" + holder.impressionKey;
        long[] entry = items.get(id);
        if (entry == null) {
            entry = new long[]{holder.impressionType, 0};
            items.put(id, entry);
        }
        entry[1] += System.currentTimeMillis() - holder.shownSince;
        // Reset so that a second stop without a start adds nothing.
        holder.shownSince = 0;
    }

    /** [{"id", "type", "duration"}] for every item recorded. */
    public synchronized JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, long[]> e : items.entrySet()) {
            try {
                JSONObject obj = new JSONObject();
                // The type is an int, so the first colon is the separator and a key holding colons
                // comes back whole: "2:a:b" gives "a:b".
                obj.put("id", e.getKey().substring(e.getKey().indexOf(':') + 1));
                obj.put("type", e.getValue()[0]);
                obj.put("duration", e.getValue()[1]);
                array.put(obj);
            } catch (Exception ex) {
                // skipped
            }
        }
        return array;
    }
}
