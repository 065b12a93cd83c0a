package com.ss.android.sdk.minusscreen.detail.presenter;

import com.ss.android.sdk.article.base.app.record.RecordBuffer;
import com.ss.android.sdk.article.base.app.record.RecordStore;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading record of one page of the detail screen (the article, or a page opened from it):
 * how far it was read, kept in the record store under its key, and the related articles it listed.
 */
public class DetailModel {
    public final String key;
    public final int maxPages;
    public final RecordBuffer buffer;
    private final List<ArticleItem> relatedItems = new ArrayList<ArticleItem>();
    private int position;
    private boolean stopped;

    public DetailModel(String key, int maxPages) {
        this.key = key;
        this.maxPages = maxPages;
        // Loaded from the store at once, so a page seen before keeps adding to its read count and
        // furthest progress.
        this.buffer = RecordStore.getInstance().load(key);
    }

    /** Starts a visit at the reading position; flags carries which parts of the record to keep. */
    public void update(int position, int flags) {
        this.position = position;
        // readCount rises only on the first update after stop() or reset(), so repeated updates in
        // one visit count once. A new model starts not stopped, so its first update is not
        // counted.
        if (stopped) {
            stopped = false;
            buffer.readCount++;
        }
    }

    /** The screen the reader reached; the record keeps the furthest one. */
    public void setProgress(int progress) {
        // Ignored while stopped. It never lowers the record, only raises the highest progress.
        if (!stopped && progress > buffer.maxProgress) {
            buffer.maxProgress = progress;
        }
    }

    public void stop() {
        stopped = true;
    }

    public void save() {
        // Changes to the buffer stay in memory until this is called.
        RecordStore.getInstance().save(buffer, key);
    }

    /** A new visit of the same page. */
    public void reset() {
        position = 0;
        stopped = true;
    }

    public List<ArticleItem> getRelatedItems() {
        return relatedItems;
    }
}
