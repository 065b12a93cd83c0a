package com.ss.android.sdk.minusscreen.common.bookmark;

import android.content.Context;

import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The articles read on the detail page: each one opened is marked read in the article cache (so
 * the feed shows it read), once per article among the last maxCount.
 */
public class BookmarkManager {
    private final Context appContext;
    private final int maxCount;
    /**
     * Insertion order is kept, so the first element is always the oldest key.
     */
    private final Set<String> recent = new LinkedHashSet<String>();
    private String category;

    public BookmarkManager(Context context, int maxCount) {
        this.appContext = context.getApplicationContext();
        this.maxCount = maxCount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** Records the article as read; with force it is stamped again even when read before. */
    public void update(ArticleItem item, long adId, boolean force) {
        // Items without a positive group id are never recorded.
        if (item == null || item.groupId <= 0) {
            return;
        }
        String key = item.getItemKey();
        if (!force && recent.contains(key)) {
            return;
        }
        // Removing and re-adding moves the key to the newest end, so a forced stamp is not the
        // next one evicted.
        recent.remove(key);
        recent.add(key);
        // With maxCount 2, reading A, B and then C evicts A, and reading A again stamps it again.
        if (recent.size() > maxCount) {
            recent.remove(recent.iterator().next());
        }
        item.mReadTimestamp = System.currentTimeMillis();
        ArticleDbCache.getInstance(appContext).queueReadState(item);
    }
}
