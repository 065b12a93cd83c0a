package com.ss.android.sdk.minusscreen.common.model.article;

import com.ss.android.sdk.article.base.model.AdData;

/** An ad shown as one large image under the article. */
public class ImageAd extends AdData {
}
