/*
 * Fills the day-to-night resource map off the main thread. Then, on the main thread, it hands the
 * map to AppHelper and applies ArticleConfig's current night-mode flag.
 */
package com.ss.android.sdk.minusscreen;

import android.os.AsyncTask;

import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.ArticleConfig;

class PreloadTask extends AsyncTask<Void, Void, Void> {
    final MinusScreenSdk sdk;

    PreloadTask(MinusScreenSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return preload(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onPreloadFinished(result);
    }

    protected Void preload(Void... params) {
        NightModeResources.fillDayNightMap();
        return null;
    }

    protected void onPreloadFinished(Void object) {
        super.onPostExecute(object);
        // Runs on the main thread after preload has finished, so the map is complete when it is
        // handed over.
        AppHelper.setDayToNightIds(NightModeResources.getDayToNightIds());
        AppHelper.setNightMode(ArticleConfig.getInstance().isNightMode());
    }
}
