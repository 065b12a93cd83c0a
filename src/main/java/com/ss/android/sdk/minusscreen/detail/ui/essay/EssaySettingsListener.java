/*
 * Applies choices from the more-title settings dialog to the activity and logs an event for each:
 * night mode is stored and the theme refreshed, font size is passed on, and screen brightness is
 * set.
 */
package com.ss.android.sdk.minusscreen.detail.ui.essay;

import com.ss.android.common.util.BrightnessHelper;
import com.ss.android.sdk.minusscreen.detail.article.MoreTitleDialog;

class EssaySettingsListener implements MoreTitleDialog.MoreTitleListener {

	final EssayDetailActivity activity;

	EssaySettingsListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNightModeChanged(boolean isNightMode) {
		activity.appSettings.setNightMode(isNightMode);
		activity.refreshTheme();
		if(isNightMode){
			activity.logEvent("click_to_night");
		}else{
			activity.logEvent("click_to_day");
		}
	}

	@Override
	public void onFontSizeChanged(int fontSize) {
		activity.onFontSizeChanged(fontSize);
		// Size codes log as 0 middle, 1 small, 2 big and 3 ultra big; other codes are applied but
		// not logged.
		if(fontSize == 0) {
			activity.logEvent("font_middle");
		}
		if(fontSize == 1) {
			activity.logEvent("font_small");
		}else if(fontSize == 2) {
			activity.logEvent("font_big");
		}else if(fontSize == 3) {
			activity.logEvent("font_ultra_big");
		}
	}

	@Override
	public void onBrightnessChanged(int brightness) {
		// scale 0..255 to 0..1 and compare with the current brightness
		float f = Float.valueOf(brightness);
		// E.g. 128 gives about 0.50; a level equal to or above the current one logs up and a lower
		// one logs down, so the comparison must run before the new level is set.
		float z = f * 0.003921569F;
		float y = BrightnessHelper.getBrightness(activity);
		if(z >= y){
			activity.logEvent("intensity_up");
		}else{
			activity.logEvent("intensity_down");
		}
		BrightnessHelper.setBrightness(activity, brightness);
	}
}
