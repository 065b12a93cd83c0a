package com.ss.android.sdk.core.ui;

/** An activity of the SDK as its helpers see it: whether it is in front, and closing it. */
public interface ActivityComponent {
    /**
     * True while the activity is in front; it can still be finishing.
     */
    boolean isActive();

    boolean isFinishing();

    void finish();
}
