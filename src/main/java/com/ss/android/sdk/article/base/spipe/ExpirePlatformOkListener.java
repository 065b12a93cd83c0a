package com.ss.android.sdk.article.base.spipe;

import android.content.DialogInterface;

/**
 * OK on the "binding expired" dialog: the tip is recorded, so it waits its interval again, and
 * the account state is fetched anew to pick up a renewed binding.
 */
class ExpirePlatformOkListener implements DialogInterface.OnClickListener {
    final SpipeData spipeData;

    ExpirePlatformOkListener(SpipeData spipeData) {
        this.spipeData = spipeData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cancel steps run first, so the tip time is recorded and saved before the fetch
        // starts.
        new ExpirePlatformCancelListener(spipeData).onClick(dialog, which);
        spipeData.fetchStates(spipeData.mAppContext);
    }
}
