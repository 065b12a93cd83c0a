package com.ss.android.sdk.article.base.app.stats;

import com.ss.android.common.util.Logger;

/**
 * Counts of the items shown under one subject (a topic), by label. No statistics server is
 * reached (a plain stand-in): the counts are kept and each record is logged.
 */
public class SubjectStats {
    public final int type;
    public final String key;
    /**
     * How many times each label was recorded. The counts live in memory only and are lost on
     * restart.
     */
    private final java.util.Map<String, Integer> counts = new java.util.HashMap<String, Integer>();

    SubjectStats(int type, String key) {
        this.type = type;
        this.key = key;
    }

    /**
     * Only the label is counted; the other arguments only go to the log. A null label is counted
     * too, because HashMap allows a null key.
     */
    public synchronized void record(int action, String label, String value, String name1, long value1,
                                    String name2, int value2) {
        Integer n = counts.get(label);
        counts.put(label, n == null ? 1 : n + 1);
        Logger.d("SubjectStats", key + " " + action + " " + label + " " + value + " " + name1 + "=" + value1
                + " " + name2 + "=" + value2);
    }
}
