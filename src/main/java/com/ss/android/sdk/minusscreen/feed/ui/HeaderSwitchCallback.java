package com.ss.android.sdk.minusscreen.feed.ui;

import android.widget.LinearLayout;

import com.ss.android.handmark.pulltorefresh.library.PullToRefreshBase;

/** The host's extra header is on: the host fills the headers' extra row. */
class HeaderSwitchCallback implements PullToRefreshBase.OnExtraSwitchListener {
    final CategoryArticleFragment fragment;

    HeaderSwitchCallback(CategoryArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExtraSwitched(LinearLayout extraRow, boolean enabled) {
        // Binds only when switching on, with a row and a host callback; the row is bound as item
        // 0.
        if (enabled && extraRow != null && fragment.feedCallback != null) {
            fragment.feedCallback.bindItemView(extraRow, 0);
        }
    }
}
