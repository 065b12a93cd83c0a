package com.ss.android.sdk.minusscreen.detail.article;

/**
 * The host's listener of the detail page, handed in through MinusScreenSdk.registerDetailListener
 * and kept by DetailSdk. The page calls nothing on it.
 */
public interface DetailArticleListener {
}
