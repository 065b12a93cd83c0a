/*
 * Describes the v30_article table to OpDbHelper's generic item-table contract. Rows become
 * ArticleItems through the cache's buildArticle, the cache's articleColumns are the column list,
 * and the table reports dislike support but no tags.
 */
package com.ss.android.sdk.minusscreen.common.db;

import android.database.Cursor;

import com.ss.android.sdk.article.base.app.db.OpDbHelper;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;

/** The v30_article table, rows keyed by their ids. */
class ArticleTable implements OpDbHelper.ItemTable<ArticleItem> {
    /**
     * The owning cache, which supplies both the row builder and the column list.
     */
    final ArticleDbCache dbCache;

    ArticleTable(ArticleDbCache dbCache) {
        this.dbCache = dbCache;
    }

    @Override
    public ArticleItem fromCursor(Cursor cursor) {
        return dbCache.buildArticle(cursor);
    }

    @Override
    public String[] getColumns() {
        return ArticleDbCache.articleColumns;
    }

    @Override
    public String getTableName() {
        return "v30_article";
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
