/*
 * Describes the v30_essay table to OpDbHelper's generic item table, taking its column list and row
 * builder from ArticleDbCache, and answers true for hasDislike and false for hasTag.
 */
package com.ss.android.sdk.minusscreen.common.db;

import android.database.Cursor;

import com.ss.android.sdk.article.base.app.db.OpDbHelper;
import com.ss.android.sdk.minusscreen.common.model.Essay;

/** The v30_essay table, rows keyed by their ids. */
class EssayTable implements OpDbHelper.ItemTable<Essay> {
    final ArticleDbCache dbCache;

    EssayTable(ArticleDbCache dbCache) {
        this.dbCache = dbCache;
    }

    @Override
    public Essay fromCursor(Cursor cursor) {
        // The cursor must carry ArticleDbCache.essayColumns, the same list getColumns hands out.
        return dbCache.buildEssay(cursor);
    }

    @Override
    public String[] getColumns() {
        return ArticleDbCache.essayColumns;
    }

    @Override
    public String getTableName() {
        return "v30_essay";
    }

    @Override
    public boolean hasDislike() {
        return true;
    }

    @Override
    public boolean hasTag() {
        return false;
    }
}
