/*
 * Sends the full-screen video frame's close request to the fragment's chrome client, which hides
 * the custom view; nothing happens when no chrome client is set.
 */
package com.ss.android.sdk.article.base.app;

import com.ss.android.common.ui.view.FullscreenVideoFrame;

/** Back in a page's full-screen video leaves full screen. */
class FullscreenCloseListener implements FullscreenVideoFrame.Listener {
    final BrowserFragment fragment;

    FullscreenCloseListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        if (fragment.chromeClient != null) {
            fragment.chromeClient.onHideCustomView();
        }
    }
}
