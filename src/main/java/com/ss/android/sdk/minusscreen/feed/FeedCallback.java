/*
 * One host callback holding app callbacks, detail opening and the SdkConfig that FeedSdk's
 * constructor passes to its superclass.
 */
package com.ss.android.sdk.minusscreen.feed;

import com.ss.android.common.util.SdkConfig;
import com.ss.android.sdk.article.base.app.ArticleAppCallback;
import com.ss.android.sdk.minusscreen.common.CommonCallback;

public abstract interface FeedCallback extends ArticleAppCallback, CommonCallback, DetailOpener
{
  public abstract SdkConfig getSdkConfig();
}
