package com.ss.android.common;

/** A background task of the SDK on a thread of its own, started with start(). */
public abstract class BaseThread extends Thread {

    protected BaseThread() {
        super();
    }

    protected BaseThread(String name) {
        super(name);
    }

    protected BaseThread(TaskPriority.Level priority) {
        // Only the priority is set; the thread keeps its default name.
        setPriority(priority.threadPriority);
    }
}
