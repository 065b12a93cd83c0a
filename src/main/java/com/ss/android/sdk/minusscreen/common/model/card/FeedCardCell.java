package com.ss.android.sdk.minusscreen.common.model.card;

import com.ss.android.sdk.article.base.model.ImageInfo;

/** A cell of a card that is not an article: a titled link with an image. */
public class FeedCardCell {
    public String title;
    public String url;
    /**
     * Null until set; nothing here requires a cell to have one.
     */
    public ImageInfo image;
}
