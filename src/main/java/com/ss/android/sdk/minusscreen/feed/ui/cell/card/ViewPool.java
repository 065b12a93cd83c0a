package com.ss.android.sdk.minusscreen.feed.ui.cell.card;

import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Views of cards' rows kept for the next card, by type, up to a number of each. */
public class ViewPool<T extends ViewGroup> {
    private final int mMaxPerType;
    private final SparseArray<List<T>> mViews = new SparseArray<List<T>>();

    public ViewPool(int maxPerType) {
        mMaxPerType = maxPerType;
    }

    /** A kept view of the type, or null. */
    public T obtain(int type) {
        List<T> views = mViews.get(type);
        // Takes from the end, so the view put back last comes out first.
        return views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
    }

    public void putBack(int type, T view) {
        List<T> views = mViews.get(type);
        if (views == null) {
            views = new ArrayList<T>();
            mViews.put(type, views);
        }
        // Beyond the limit a view is dropped; the contains check keeps a view put back twice from
        // going to two rows.
        if (views.size() < mMaxPerType && !views.contains(view)) {
            views.add(view);
        }
    }
}
