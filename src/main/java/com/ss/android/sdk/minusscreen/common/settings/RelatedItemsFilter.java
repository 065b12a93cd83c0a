package com.ss.android.sdk.minusscreen.common.settings;

import com.ss.android.common.cache.MemoryCache;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the related items of a page: disliked ones are left out, and an item held in the
 * article or essay cache is replaced by that instance, so its state is shared with the feed.
 * The kept cells are remembered as related.
 */
class RelatedItemsFilter {

    static List<CacheItem> filter(MemoryCache<String, CacheItem> related, MemoryCache<String, ArticleItem> articles,
                                  MemoryCache<String, Essay> essays, List<CacheItem> items) {
        List<CacheItem> result = new ArrayList<CacheItem>();
        // A null list gives an empty list rather than null.
        if (items == null) {
            return result;
        }
        for (CacheItem cell : items) {
            if (cell == null) {
                continue;
            }
            if (cell.mArticle != null) {
                // The cached instance is swapped in before the dislike check, so a dislike made in
                // the feed also hides the item here. The cell itself is changed in place.
                ArticleItem cached = articles.get(cell.mArticle.getItemKey());
                if (cached != null) {
                    cell.mArticle = cached;
                }
                if (cell.mArticle.userDislike) {
                    continue;
                }
            } else if (cell.mEssay != null) {
                Essay cached = essays.get(cell.mEssay.getItemKey());
                if (cached != null) {
                    cell.mEssay = cached;
                }
                if (cell.mEssay.userDislike) {
                    continue;
                }
            }
            // Cells without an id are still returned but are not remembered as related.
            if (cell.mCellId != null) {
                related.put(cell.mCellId, cell);
            }
            result.add(cell);
        }
        return result;
    }
}
