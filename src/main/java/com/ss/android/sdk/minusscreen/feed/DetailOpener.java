/*
 * Receives detail-page requests forwarded by FeedSdk.openDetail.
 */
package com.ss.android.sdk.minusscreen.feed;

public abstract interface DetailOpener
{
  public abstract void openDetail(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean);
}
