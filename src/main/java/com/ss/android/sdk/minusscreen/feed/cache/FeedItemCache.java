/*
 * Process-wide store that keeps, per category, up to 15 cell-type-17 items keyed by cell id, and
 * uses it to filter query results. Each mergeItems call adds the result's type-17 items to the
 * category's map, sorts the whole map with a CellComparator and keeps only the first 15. It then
 * rebuilds result.data from the non-17 items plus the type-17 items that survived the trim.
 * removeItem drops one entry from a category.
 */
package com.ss.android.sdk.minusscreen.feed.cache;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.minusscreen.common.article.query.ArticleQuery;
import com.ss.android.sdk.minusscreen.common.db.CellComparator;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 保存Feed中Item的缓存，用于Item内容的merge
 */

public class FeedItemCache {

    /**
     * Maps category to a second map, which maps cell id to item.
     */
    private final HashMap<String,HashMap<String,CacheItem>> cacheMap = new HashMap<String,HashMap<String,CacheItem>>();

    private static FeedItemCache sInstance;

    /**
     * Created on first merge and reused for every later sort.
     */
    private Comparator<CacheItem> itemComparator;

    public static synchronized FeedItemCache getInstance() {
        if(sInstance == null){
            sInstance = new FeedItemCache();
        }
        return sInstance;
    }

    private FeedItemCache(){

    }

    /**
     * Does nothing for an unknown category or key.
     */
    public void removeItem(String category, String itemKey) {
        HashMap<String, CacheItem> map = cacheMap.get(category);
        if(map != null) {
            map.remove(itemKey);
        }
    }

    /**
     * Rewrites result.data in place: non-17 items are kept, type-17 items survive only if they
     * stay in the trimmed cache; null, empty or uncategorized results are left untouched.
     */
    public void mergeItems(ArticleQuery result) {
        if(result != null && result.data != null && !result.data.isEmpty() && !StringUtils.isEmpty(result.category)) {

            HashMap<String,CacheItem> typeCache = cacheMap.get(result.category);
            if(typeCache == null) {
                typeCache = new HashMap<String,CacheItem>();
                cacheMap.put(result.category, typeCache);
            }

            // 类型为17的Item进入缓存，其余直接保留
            ArrayList<CacheItem> itemsWithContent = new ArrayList<CacheItem>();
            for(CacheItem item:result.data) {
                if(item.mCellType != 17) {
                    itemsWithContent.add(item);
                } else {
                    // A later item with the same cell id replaces the earlier one, whether it came
                    // from this result or an earlier one.
                    typeCache.put(item.mCellId,item);
                }
            }

            ArrayList<CacheItem> cacheItems = new ArrayList<CacheItem>();
            cacheItems.addAll(typeCache.values());

            // The map is emptied and refilled from the sorted list, which is how entries past the
            // limit are dropped.
            typeCache.clear();

            if(itemComparator == null) {
                itemComparator = new CellComparator(0);
            }

            // 每个分类最多缓存15条
            Collections.sort(cacheItems,itemComparator);
            int counter = 0;
            // Example: 12 cached items plus 6 new ids give 18 sorted entries; the first 15 are
            // kept and 3 are dropped.
            int max = Math.min(cacheItems.size(),15);
            for(CacheItem item:cacheItems) {
                typeCache.put(item.mCellId,item);
                counter++;
                if(counter>=max) {
                    break;
                }
            }

            // Only this result's own type-17 items are added back; cached items from earlier
            // results never enter result.data. Two entries with a surviving id are both kept.
            for(CacheItem item:result.data) {
                if(item.mCellType == 17 && typeCache.containsKey(item.mCellId)) {
                    itemsWithContent.add(item);
                }
            }

            // The final order of both kinds of item comes from the same comparator, not from the
            // server's order.
            Collections.sort(itemsWithContent,itemComparator);
            result.data= itemsWithContent;

        }
    }

}
