package com.ss.android.sdk.minusscreen.detail.ui;

import android.view.View;

import com.ss.android.sdk.article.base.activity.BaseDetailActivity;

/** The "be the first to comment" sofa of a detail page: shown while the item has no comments. */
public class DetailHeaderHelper implements BaseDetailActivity.HeaderHelper {
    final boolean showSofa;
    final View sofaLayout;

    public DetailHeaderHelper(boolean showSofa, View sofaLayout) {
        this.showSofa = showSofa;
        this.sofaLayout = sofaLayout;
    }

    @Override
    public void onCommentsLoaded(boolean empty) {
        // With no sofa view there is nothing to toggle.
        if (sofaLayout != null) {
            // Shown only when allowed and the list is empty; GONE otherwise, so it takes no space
            // above comments.
            sofaLayout.setVisibility(showSofa && empty ? View.VISIBLE : View.GONE);
        }
    }
}
