package com.ss.android.sdk.minusscreen.common.feed;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.minusscreen.common.db.CellComparator;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Merges a page of cells into a list: what the list already holds is not added twice. */
public class ListMerger {

    /**
     * The cells of the page that the list does not hold yet, newest first unless keepOrder; a
     * cell it does hold takes the page's counts and the user's actions.
     */
    public static List<CacheItem> merge(List<CacheItem> list, List<CacheItem> page, boolean keepOrder) {
        Map<String, CacheItem> held = new HashMap<String, CacheItem>();
        for (CacheItem cell : list) {
            // Cells with no id never match, so they are always added, even when they repeat.
            if (!StringUtils.isEmpty(cell.mCellId)) {
                held.put(cell.mCellId, cell);
            }
        }
        List<CacheItem> added = new ArrayList<CacheItem>();
        for (CacheItem cell : page) {
            CacheItem old = StringUtils.isEmpty(cell.mCellId) ? null : held.get(cell.mCellId);
            if (old == null) {
                added.add(cell);
                if (!StringUtils.isEmpty(cell.mCellId)) {
                    // A later page cell with the same id then updates this one instead of being
                    // added twice.
                    held.put(cell.mCellId, cell);
                }
            } else if (old.mArticle != null && cell.mArticle != null) {
                old.mArticle.updateFrom(cell.mArticle);
            }
        }
        if (!keepOrder) {
            // Collections.sort is stable, so cells with equal times keep the page's order. The
            // list passed in is never modified.
            Collections.sort(added, new CellComparator(0));
        }
        return added;
    }
}
