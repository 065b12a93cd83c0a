/*
 * Applies the brightness seek bar with a floor of 5. Each progress change is written to the dialog
 * settings and then passed to the dialog's listener if one is set. A value below 5 snaps the bar
 * back to 5, which triggers this callback again with 5, while the current call also applies 5.
 * Example: progress 2 gives brightness 5.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.widget.SeekBar;

class FontSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    FontSeekBarListener(MoreTitleDialog.BrightnessHolder holder) {
        parent = holder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        int brightness = 5;
        int current = seekBar.getProgress();
        if (current < 5) {
            parent.brightnessSeekBar.setProgress(5);
        } else {
            brightness = current;
        }
        parent.dialog.settings.setBrightness(brightness);
        if (parent.dialog.listener != null) {
            parent.dialog.listener.onBrightnessChanged(brightness);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    final MoreTitleDialog.BrightnessHolder parent;
}
