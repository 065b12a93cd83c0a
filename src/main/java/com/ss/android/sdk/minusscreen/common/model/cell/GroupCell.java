package com.ss.android.sdk.minusscreen.common.model.cell;

/** A cell that invites the user to log in (cell type 11). */
public class GroupCell {
    /**
     * Only the cell's id is held here; no other state of the cell is kept.
     */
    public long id;
}
