package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

/** The night mode was switched: the card takes its theme. */
class CardSettingsListener implements AppEnvironment.NightModeListener {
    final CardViewHolder holder;

    CardSettingsListener(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNightModeChanged() {
        // Reads the mode again, as the callback carries none.
        holder.applyNightMode(AppEnvironment.getInstance().isNightMode());
    }
}
