/*
 * One-shot global layout listener that CategoryTabStrip.populateTabs registers. After the next
 * layout, when the new tabs have positions, it sets currentPosition to the pager's current item
 * and scrolls that tab into view.
 */
package com.ss.android.sdk.minusscreen.feed.view;

import android.os.Build;
import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CategoryTabStrip tabStrip;

    TabStripLayoutListener(CategoryTabStrip strip) {
        this.tabStrip = strip;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onGlobalLayout() {
        // It unregisters itself first, so it runs once per registration. Below API 16 only the
        // older method name exists.
        if (Build.VERSION.SDK_INT < 16) {
            this.tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            this.tabStrip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        this.tabStrip.currentPosition = this.tabStrip.viewPager.getCurrentItem();
        this.tabStrip.scrollToTab(this.tabStrip.currentPosition, 0);
    }
}
