/*
 * Orders feed cells newest first by one time per cell: any mode other than 1 takes the cell's hot
 * time in its category, and mode 1 takes the repin time of its article, else of its essay.
 */
package com.ss.android.sdk.minusscreen.common.db;

import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;

import java.util.Comparator;

/** Orders cells newest first: by their time in the category (mode 0) or by repin time (mode 1). */
public class CellComparator implements Comparator<CacheItem> {
    final int mode;

    public CellComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(CacheItem a, CacheItem b) {
        long ta = time(a);
        long tb = time(b);
        // Times 200 and 100 give -1, so the later cell sorts first; a cell with no article or
        // essay counts as time 0 in mode 1.
        return ta == tb ? 0 : (ta > tb ? -1 : 1);
    }

    private long time(CacheItem cell) {
        if (mode != 1) {
            return cell.mCateBehotTime;
        }
        SpipeItem item = cell.mArticle != null ? cell.mArticle : cell.mEssay;
        return item != null ? item.userRepinTime : 0;
    }
}
