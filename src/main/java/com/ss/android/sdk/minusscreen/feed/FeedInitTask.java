/*
 * Fills the night-mode resource map on a background thread, then on the main thread hands the
 * day-to-night id table to AppHelper and applies the current night-mode setting from
 * ArticleConfig.
 */
package com.ss.android.sdk.minusscreen.feed;

import android.os.AsyncTask;

import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.AppHelper;

class FeedInitTask extends AsyncTask<Void, Void, Void>
{
  final FeedSdk outer;

  FeedInitTask(FeedSdk paramFeedSdk)
  {
    this.outer = paramFeedSdk;
  }

  @Override
  protected Void doInBackground(Void... paramArrayOfVoid)
  {
    NightModeResMap.fillNightModeMap();
    return null;
  }

  @Override
  protected void onPostExecute(Void paramVoid)
  {
    super.onPostExecute(paramVoid);
    AppHelper.setDayToNightIds(NightModeResMap.getDayToNightIds());
    AppHelper.setNightMode(ArticleConfig.getInstance().isNightMode());
  }
}
