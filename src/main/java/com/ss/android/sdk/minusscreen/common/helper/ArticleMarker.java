package com.ss.android.sdk.minusscreen.common.helper;

import com.ss.android.sdk.minusscreen.common.model.ArticleItem;

/** The host's record of the articles a list has shown. */
public interface ArticleMarker {
    void mark(ArticleItem article);
}
