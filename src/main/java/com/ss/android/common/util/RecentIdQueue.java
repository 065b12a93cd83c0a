package com.ss.android.common.util;

import java.util.LinkedList;

/** The last few ids seen (such as shown notifications), kept in the settings as a comma list. */
public class RecentIdQueue {

    private final int capacity;
    /**
     * Oldest id first. parse trims from the front to keep at most capacity ids.
     */
    private final LinkedList<Long> ids = new LinkedList<Long>();

    public RecentIdQueue(int capacity) {
        this.capacity = capacity;
    }

    /** Replaces the ids with those of a serialized list; bad entries are skipped. */
    public synchronized void parse(String s) {
        ids.clear();
        if (StringUtils.isEmpty(s)) {
            return;
        }
        for (String part : s.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        // Keeps the newest ids, which are at the end of the list: capacity 3 and "1,2,3,4" keep
        // 2,3,4.
        while (ids.size() > capacity) {
            ids.removeFirst();
        }
    }

    public synchronized String serialize() {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
