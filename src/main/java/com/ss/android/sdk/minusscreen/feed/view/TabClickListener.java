/*
 * Click handler for one tab, which CategoryTabStrip.addTab creates with that tab's page index. It
 * sets the strip's selectedByClick flag and routes the click to the strip's OnTabClickListener by
 * comparing the index with the pager's current item.
 */
package com.ss.android.sdk.minusscreen.feed.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final CategoryTabStrip tabStrip;
    final int position;

    TabClickListener(CategoryTabStrip strip, int position) {
        this.tabStrip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, or the clicked index differs from the pager's current item, the
        // strip enters click mode and onTabReselected gets the index if a listener exists.
        // Otherwise onTabSelected gets it.
        if (this.tabStrip.tabClickListener == null || this.tabStrip.viewPager.getCurrentItem() != this.position) {
            this.tabStrip.selectedByClick = true;
            if (this.tabStrip.tabClickListener != null) {
                this.tabStrip.tabClickListener.onTabReselected(this.position);
                return;
            }
            return;
        }
        this.tabStrip.tabClickListener.onTabSelected(this.position);
    }
}
