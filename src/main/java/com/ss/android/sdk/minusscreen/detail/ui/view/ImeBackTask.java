/*
 * Posted by ImeFrameLayout after a tracked back key release; it calls the listener's
 * onBackKeyDuringIme.
 */
package com.ss.android.sdk.minusscreen.detail.ui.view;

class ImeBackTask implements Runnable {
    final ImeFrameLayout layout;

    ImeBackTask(ImeFrameLayout layout) {
        this.layout = layout;
    }

    public void run() {
        this.layout.imeEventListener.onBackKeyDuringIme();
    }
}
