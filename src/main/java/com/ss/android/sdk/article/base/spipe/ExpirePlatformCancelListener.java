package com.ss.android.sdk.article.base.spipe;

import android.content.DialogInterface;

import com.ss.android.sdk.article.base.spipe.model.PlatformItem;

/** Cancel on the "binding expired" dialog: the tip is recorded, so it waits its interval again. */
class ExpirePlatformCancelListener implements DialogInterface.OnClickListener {
    final SpipeData spipeData;

    ExpirePlatformCancelListener(SpipeData spipeData) {
        this.spipeData = spipeData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a pending platform is touched. A second click finds null and does nothing.
        PlatformItem platform = spipeData.mPendingExpirePlatform;
        if (platform != null) {
            platform.expireTipTime = System.currentTimeMillis();
            spipeData.mPendingExpirePlatform = null;
            // Saved so that the recorded tip time lasts beyond this run.
            spipeData.saveToPrefs(spipeData.mAppContext);
        }
    }
}
