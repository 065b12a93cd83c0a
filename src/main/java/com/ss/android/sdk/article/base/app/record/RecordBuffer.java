package com.ss.android.sdk.article.base.app.record;

/** How far one page of an article was read: the furthest screen reached and how often it was read. */
public class RecordBuffer {
    public int maxProgress;
    public int readCount;

    /**
     * Stored as "maxProgress,readCount", for example "3,2", which fromPref reads back.
     */
    public String toPref() {
        return maxProgress + "," + readCount;
    }

    public static RecordBuffer fromPref(String value) {
        RecordBuffer buffer = new RecordBuffer();
        if (value != null) {
            String[] parts = value.split(",");
            try {
                buffer.maxProgress = Integer.parseInt(parts[0]);
                // A value with no comma reads as readCount 0. A bad second field keeps the parsed
                // maxProgress.
                buffer.readCount = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            } catch (NumberFormatException e) {
                // a bad record starts again
            }
        }
        return buffer;
    }
}
