/*
 * Copies each window focus change into the fragment's windowFocused field, replacing the previous
 * value.
 */
package com.ss.android.sdk.minusscreen;

import android.view.ViewTreeObserver;

class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    final MultiCategoryFragment fragment;

    WindowFocusListener(MultiCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        fragment.windowFocused = hasFocus;
    }
}
