package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

/** A card bound again right after a click in it logs no second show event. */
public class CardShowState {
    /**
     * Static: one flag for every card in the process.
     */
    public static boolean skipShowEvent;
}
