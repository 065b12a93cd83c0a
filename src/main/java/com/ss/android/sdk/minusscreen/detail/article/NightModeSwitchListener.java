/*
 * Reacts only when the switch's state differs from the settings' night flag. It then notifies the
 * dialog's listener if one is set, reapplies the dialog theme and refreshes the option list so its
 * rows redraw.
 */
package com.ss.android.sdk.minusscreen.detail.article;

import android.widget.CompoundButton;

class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    NightModeSwitchListener(MoreTitleDialog.NightModeHolder holder) {
        parent = holder;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean skin) {
        if(skin != parent.dialog.settings.isNightMode()) {
            if(parent.dialog.listener != null) {
                parent.dialog.listener.onNightModeChanged(skin);
            }
            parent.dialog.applyTheme();
            parent.dialog.optionAdapter.notifyDataSetChanged();
        }
    }

    final MoreTitleDialog.NightModeHolder parent;
}
