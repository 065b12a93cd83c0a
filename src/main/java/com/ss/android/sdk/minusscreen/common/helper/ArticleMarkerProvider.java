package com.ss.android.sdk.minusscreen.common.helper;

/** A host screen that records the articles its feed shows. */
public interface ArticleMarkerProvider {
    ArticleMarker getArticleMarker();
}
