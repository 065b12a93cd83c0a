package com.ss.android.sdk.minusscreen.detail.article;

import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

/**
 * An AppEnvironment.NightModeListener bound to one CommentAdapter: a switch of the night mode
 * redraws its rows.
 */
class ArticleSettingsListener implements AppEnvironment.NightModeListener {

    final CommentAdapter adapter;

    ArticleSettingsListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNightModeChanged() {
        adapter.notifyDataSetChanged();
    }

}
