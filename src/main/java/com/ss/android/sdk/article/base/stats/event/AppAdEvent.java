package com.ss.android.sdk.article.base.stats.event;

/** An event of an ad's landing page, with the value it reports. */
public class AppAdEvent {
    /**
     * Set once at construction; an event never changes.
     */
    public final long value;

    public AppAdEvent(long value) {
        this.value = value;
    }
}
