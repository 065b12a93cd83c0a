package com.ss.android.sdk.minusscreen.detail.ui;

import com.ss.android.common.util.BrightnessHelper;
import com.ss.android.sdk.minusscreen.detail.article.MoreTitleDialog;

/** Applies the font size, night mode and brightness chosen in the settings dialog to the page. */
class PreferencesChangeListener implements MoreTitleDialog.MoreTitleListener {
    final DetailActivity activity;

    PreferencesChangeListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSizeChanged(int fontSize) {
        // Each callback applies one value and leaves the others as they are.
        activity.setFontSize(fontSize);
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        activity.setNightMode(isNight);
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        // Unlike font size and night mode, brightness is set through BrightnessHelper rather than
        // the activity.
        BrightnessHelper.setBrightness(activity, brightness);
    }
}
