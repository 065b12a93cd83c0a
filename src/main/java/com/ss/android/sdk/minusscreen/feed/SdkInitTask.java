/*
 * Runs FeedSdk.initSdk off the main thread, then reports completion on the main thread through the
 * callback stored in FeedSdk. If an instance already existed, initSdk builds nothing and that
 * instance's earlier callback is the one notified.
 */
package com.ss.android.sdk.minusscreen.feed;

import android.content.Context;
import android.os.AsyncTask;

final class SdkInitTask extends AsyncTask<Void, Void, Void>
{
  final Context appContext;
  final String categoryName;
  final FeedCallback feedCallback;

  SdkInitTask(Context paramContext, String paramString, FeedCallback paramFeedCallback)
  {
    this.appContext = paramContext;
    this.categoryName = paramString;
    this.feedCallback = paramFeedCallback;
  }

  @Override
  protected Void doInBackground(Void... paramArrayOfVoid)
  {
    FeedSdk.initSdk(this.appContext, this.categoryName, this.feedCallback);
    return null;
  }

  @Override
  protected void onPostExecute(Void paramVoid)
  {
    super.onPostExecute(paramVoid);
    FeedSdk.getInstance().feedCallback.onSdkInitialized();
  }
}
