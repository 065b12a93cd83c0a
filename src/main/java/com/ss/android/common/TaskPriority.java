package com.ss.android.common;

/** How urgent a background task of the SDK is. */
public class TaskPriority {
    public enum Level {
        /**
         * Java thread priorities 1, 5 and 10.
         */
        LOW(Thread.MIN_PRIORITY), NORMAL(Thread.NORM_PRIORITY), HIGH(Thread.MAX_PRIORITY);

        final int threadPriority;

        Level(int threadPriority) {
            this.threadPriority = threadPriority;
        }
    }
}
