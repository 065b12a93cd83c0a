package com.ss.android.common.event;

/** Data-change events of the user's data (favorites, actions). */
public class EventCenter {

    /** Hears that data changed and views may sync. */
    public interface Listener {
        /**
         * Carries no data; listeners reread what they show.
         */
        void onDataChanged();
    }
}
