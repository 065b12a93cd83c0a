package com.ss.android.sdk.article.base.app.impression;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ss.android.sdk.article.base.app.model.ImpressionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A list adapter whose rows record their impressions: a bound row counts from when it is shown
 * (while the adapter is active) until it scrolls off or the adapter pauses.
 */
public abstract class ImpressionListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    protected ImpressionRecorder impressionRecorder;
    protected boolean active = true;
    /**
     * Weak keys let holders of rows the list has dropped fall away without a remove. The set holds
     * only rows bound and not yet scrapped.
     */
    private final Set<ImpressionHolder> shown =
            Collections.newSetFromMap(new WeakHashMap<ImpressionHolder, Boolean>());

    /** The recorder this list's impressions go to. */
    public abstract ImpressionRecorder getDataSource();

    protected void bindImpression(ImpressionHolder holder) {
        // Added even while paused, so that resuming starts counting for this row.
        shown.add(holder);
        if (canShowImpression()) {
            getDataSource().start(holder);
        }
    }

    /** Starts counting again for the rows on screen. */
    /** Whether the rows on screen count as seen now: the list is active. */
    public boolean canShowImpression() {
        return active;
    }

    /** Whether the item at the position counts its impressions in this list. */
    public boolean shouldTrackImpression(int position, ImpressionItem item) {
        return active;
    }

    /** Stops counting for the rows on screen; their time so far is added. */
    protected void pauseImpressions() {
        // This iterates a copy, since a weak set may lose entries while it is read.
        for (ImpressionHolder holder : new ArrayList<ImpressionHolder>(shown)) {
            getDataSource().stop(holder);
        }
    }

    /**
     * Restarts counting for every row still bound, as after a pause.
     */
    protected void resumeImpressions() {
        for (ImpressionHolder holder : new ArrayList<ImpressionHolder>(shown)) {
            getDataSource().start(holder);
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Object tag = view.getTag();
        // Only a row still in the set is stopped, so a row scrapped twice is not stopped twice.
        if (tag instanceof ImpressionHolder && shown.remove(tag)) {
            getDataSource().stop((ImpressionHolder) tag);
        }
    }
}
