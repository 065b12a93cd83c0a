/*
 * A height drop of over 100 px reports the keyboard shown; a change from a nonzero height to
 * within 150 px of the display height reports it hidden, e.g. 1000 to 1850 on 1920.
 */
package com.ss.android.sdk.minusscreen.detail.ui.view;

class ImeSizeTask implements Runnable {
    final ImeFrameLayout layout;
    final int oldHeight;
    final int newHeight;

    ImeSizeTask(ImeFrameLayout layout, int oldHeight, int newHeight) {
        this.layout = layout;
        this.oldHeight = oldHeight;
        this.newHeight = newHeight;
    }

    public void run() {
        if(this.oldHeight - this.newHeight > 100) {
            this.layout.imeEventListener.onImeShown();
        }

        if(this.oldHeight != 0 && this.layout.getWindowHeight() - this.newHeight < 150) {
            this.layout.imeEventListener.onImeHidden();
        }

    }
}
