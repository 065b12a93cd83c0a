package com.ss.android.sdk.article.base.model;

import java.util.Map;

/** One address an image can be downloaded from, with extra request headers for it. */
public class ImageUrl {
    public final String url;
    /**
     * Null until a caller sets headers for this address.
     */
    public Map<String, String> extraData;

    public ImageUrl(String url) {
        this.url = url;
    }
}
