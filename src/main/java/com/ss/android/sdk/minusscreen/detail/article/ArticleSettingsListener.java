package com.ss.android.sdk.minusscreen.detail.article;

import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

/**
 * An AppEnvironment.AppDataObserver bound to one CommentAdapter; it adds no methods.
 */
class ArticleSettingsListener implements AppEnvironment.AppDataObserver {

    final CommentAdapter adapter;

    ArticleSettingsListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

}
