/*
 * Background task that builds the night-theme resource table off the main thread. Back on the main
 * thread it installs that table as the day-to-night id map and applies the configured night-mode
 * flag.
 */
package com.ss.android.sdk.minusscreen.detail;

import android.os.AsyncTask;

import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.app.AppHelper;

class AssetsPrepareTask extends AsyncTask<Void, Void, Void> {

    final DetailSdk sdk;

    AssetsPrepareTask(DetailSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NightThemeResources.populate();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The map has to be installed before setNightMode so the switch can look up night ids.
        AppHelper.setDayToNightIds(NightThemeResources.getNightThemeMap());
        AppHelper.setNightMode(ArticleConfig.getInstance().isNightMode());
    }
}
