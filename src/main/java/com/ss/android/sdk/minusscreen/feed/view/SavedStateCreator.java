/*
 * Rebuilds CategoryTabStrip.SavedState when the platform unparcels it: createFromParcel passes the
 * Parcel to the state's own constructor, and newArray sizes arrays of it.
 */
package com.ss.android.sdk.minusscreen.feed.view;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back the tab strip's saved state. */
class SavedStateCreator implements Parcelable.Creator<CategoryTabStrip.SavedState> {
    @Override
    public CategoryTabStrip.SavedState createFromParcel(Parcel in) {
        return new CategoryTabStrip.SavedState(in);
    }

    @Override
    public CategoryTabStrip.SavedState[] newArray(int size) {
        return new CategoryTabStrip.SavedState[size];
    }
}
