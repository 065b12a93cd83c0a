/*
 * Caches a news feed in a local SQLite database: articles, essays, per-category ordered cell lists
 * with the time range each list is known to cover, article detail bodies, favourites, search
 * words, update items and forums. Writers either run at once under the instance lock, often inside
 * one transaction, or build a ContentValues tagged with "ss_op_key" (or an op number with an
 * object) and pass it to the base class's post methods; applyItemAction and handleOtherOp switch
 * on those same keys and hand unknown ones back to the base class. Readers turn cursor rows into
 * models through buildArticle and buildEssay, whose column positions must match articleColumns,
 * essayColumns and the two list queries. A successful ensureDbOpen may also prune the tables, at
 * most once per interval, and the nested DbHelper creates and migrates the schema.
 */
package com.ss.android.sdk.minusscreen.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.article.base.app.db.OpDbHelper;
import com.ss.android.sdk.article.base.spipe.ArticleCallback;
import com.ss.android.sdk.article.base.spipe.item.SpipeItem;
import com.ss.android.sdk.article.base.model.ImageInfo;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.common.model.comment.GodComment;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleDetail;
import com.ss.android.sdk.minusscreen.common.model.detail.ArticleInfo;
import com.ss.android.sdk.minusscreen.common.model.forum.ForumItem;
import com.ss.android.sdk.minusscreen.common.model.update.UpdateItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDbCache extends OpDbHelper {
    /**
     * Guards the lazy creation of sInstance so that concurrent first calls to getInstance build a
     * single cache.
     */
    private static final Object LOCK = new Object();
    private static ArticleDbCache sInstance;
    /**
     * Columns of update_item in table order; the op 109 existence check selects them but only
     * tests whether any row came back.
     */
    static String[] updateItemColumns = new String[]{"user_id", "update_id", "cursor", "create_time", "flags", "reason", "item_json", "refresh_time"};
    /**
     * Columns of forum_item; joined into forumQuery and matching the values saveForum and
     * insertForumList write.
     */
    static String[] forumItemColumns = new String[]{"id", "name", "extra", "fresh_time"};
    /**
     * Select list shared by the two entry queries; a reader of either query finds these columns at
     * positions 0 to 10 in this order.
     */
    static final String[] entryColumns = new String[]{"id", "name", "description", "icon", "type", "tip_new", "subscribe_count", "is_subscribe", "wap_url", "group_id", "ext_json"};
    static final String entryColumnsJoined = TextUtils.join(",", entryColumns);
    /**
     * One bind argument, the group id; returns that group's entries in e_list_order through the
     * link table v27_entry_group.
     */
    static final String entryQuery = ("SELECT " + entryColumnsJoined + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = ? AND v27_entry_group.e_entry_id = v27_entry.id  ORDER BY v27_entry_group.e_list_order");
    static final String[] entryGroupExtraColumns = new String[]{"e_int_value", "e_str_value", "e_time_value", "e_ext_json"};
    /**
     * Same join pinned to group -1 and with no bind argument; the link-row columns of
     * entryGroupExtraColumns follow the entry columns, so they start at index entryColumns.length,
     * which is 11.
     */
    static final String entryGroupQuery = ("SELECT " + entryColumnsJoined + "," + TextUtils.join(",", entryGroupExtraColumns) + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id ORDER BY v27_entry_group.e_list_order");
    public static final String[] miscKvColumns = new String[]{"name", "int_value", "str_value", "time_value", "ext_json"};
    /**
     * Index positions matter: saveArticleRows and queryCategory read top_time as column 3 and
     * bottom_time as column 4, and queryCategory reads the two last_* times as columns 1 and 2.
     */
    public static final String[] articleCategoryColumns = new String[]{"category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time"};
    /**
     * The order here is the contract for buildArticle, which reads every column by position from 0
     * to 51, and for queryCategoryArticles, which expects the list-only columns right after the
     * last one. In the article table item_id holds the item's groupId and group_item_id holds its
     * mItemId, as articleValues writes them.
     */
    public static final String[] articleColumns = new String[]{"item_id", "group_item_id", "aggr_type", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "source", "title", "url", "city", "keywords", "publish_time", "hot", "tip", "has_image", "has_video", "abstract", "image_list", "comment_json", "large_image_json", "middle_image_json", "group_type", "subject_label", "item_version", "subject_group_id", "article_type", "article_sub_type", "article_url", "article_alt_url", "display_url", "display_title", "preload_web", "ban_comment", "natant_level", "group_flags", "tc_head_text", "open_url", "read_timestamp", "web_type_loadtime", "web_tc_loadtime", "stats_timestamp", "user_dislike", "ext_json"};
    static final String articleColumnsJoined = TextUtils.join(",", articleColumns);
    /**
     * Bind order: category, upper cate_behot_time bound, lower bound, row limit. Only cell_type 0
     * rows are joined, on cell_id equal to the article key, and disliked articles are left out;
     * the results carry the 52 article columns followed by cate_behot_time, cell_data and ad_id.
     */
    static final String articleListQuery = ("SELECT " + articleColumnsJoined + ",cate_behot_time,cell_data, ad_id FROM v30_category_list JOIN v30_article ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.cell_type = 0  AND v30_category_list.cell_id = v30_article.key AND v30_article.user_dislike = 0  ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?");
    /**
     * Position contract for buildEssay, which reads columns 0 to 22 by index;
     * queryCategoryArticles expects the list columns to begin at essayColumns.length, which is 23.
     */
    public static final String[] essayColumns = new String[]{"item_id", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "content", "create_time", "large_image", "middle_image", "god_comments", "group_flags", "display_type", "stats_timestamp", "user_dislike", "read_timestamp"};
    static final String essayColumnsJoined = TextUtils.join(",", essayColumns);
    /**
     * Same bind order as articleListQuery but for cell_type 3 joined to v30_essay; after the 23
     * essay columns come only cate_behot_time and cell_data, with no ad id.
     */
    static final String essayListQuery = ("SELECT " + essayColumnsJoined + ",cate_behot_time, cell_data FROM v30_category_list JOIN v30_essay ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ?  AND v30_category_list.cate_behot_time >= ?  AND v30_category_list.cell_type = 3  AND v30_category_list.cell_id = v30_essay.key AND v30_essay.user_dislike = 0  ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?");
    static final String forumColumnsJoined = TextUtils.join(",", forumItemColumns);
    /**
     * Returns all forums with the most recently freshened first and no limit.
     */
    static final String forumQuery = ("SELECT " + forumColumnsJoined + " FROM forum_item ORDER BY forum_item.fresh_time DESC ");
    /**
     * Wall-clock time in milliseconds of the last prune; starting at zero makes the first
     * successful ensureDbOpen prune at once.
     */
    long lastCleanTime = 0;
    /**
     * Table adapters returned by getItemTable for the ARTICLE and ESSAY kinds; queryFavor pages
     * through both, and pushEssays hands the essay one to the base save method.
     */
    final ItemTable<ArticleItem> articleListener = new ArticleTable(this);
    final ItemTable<Essay> essayListener = new EssayTable(this);

    private ArticleDbCache(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is used, and only its application context, so the singleton
     * keeps no reference to a shorter-lived context; later calls ignore their argument.
     */
    public static ArticleDbCache getInstance(Context context) {
        ArticleDbCache instance;
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new ArticleDbCache(context.getApplicationContext());
            }
            instance = sInstance;
        }
        return instance;
    }

    @Override
    protected SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase result = null;
        try {
            result = new DbHelper(context).getWritableDatabase();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected ItemTable<?> getItemTable(ArticleCallback key) {
        ItemTable<?> it = null;
        switch (key) {
            case ARTICLE:
                it = this.articleListener;
                break;
            case ESSAY:
                it = this.essayListener;
                break;
        }
        return it;
    }

    @Override
    protected boolean ensureDbOpen() {
        boolean isOpen = super.ensureDbOpen();
        if (isOpen) {
            shrinkCacheIfDue();
        }
        return isOpen;
    }

    @Override
    protected void applyItemAction(int opKey, ContentValues item) {
        int aggrType;
        String jsonStr = null;
        long timestamp = 0;
        if (item != null && item.size() != 0) {
            switch (opKey) {
                // Op 101 upserts one article_category row keyed by category. At least two entries
                // are needed, the category plus one column to write; the category is removed so
                // the UPDATE does not rewrite its own key, and is put back only for the INSERT
                // when no row matched.
                case 101:
                    if (item.size() >= 2) {
                        String category = item.getAsString("category");
                        if (!StringUtils.isEmpty(category)) {
                            item.remove("category");
                            if (this.db.update("article_category", item, "category=?", new String[]{category}) <= 0) {
                                item.put("category", category);
                                this.db.insert("article_category", null, item);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 102:
                    // Op 102 drops every cached list row and every stored range, through the same
                    // method the public clear uses.
                    clearCategoryList();
                    return;
                case 103:
                    // Op 103 rewrites an existing update_item row found by user id and update id;
                    // it never inserts, so an update not already stored is dropped silently. The
                    // two key columns are removed so only the remaining values, such as item_json
                    // and refresh_time, are written.
                    if (item.size() < 3 || !item.containsKey("user_id") || !item.containsKey("update_id") || !item.containsKey("item_json")) {
                        return;
                    }
                    long userId = item.getAsLong("user_id");
                    long updateId = item.getAsLong("update_id");
                    item.remove("user_id");
                    item.remove("update_id");
                    this.db.update("update_item", item, "user_id=? AND update_id=?", new String[]{String.valueOf(userId), String.valueOf(updateId)});
                    return;
                case 104:
                    // Op 104 deletes every row with the given update_id whatever its user_id.
                    if (item.size() < 1 || !item.containsKey("update_id")) {
                        return;
                    }
                    this.db.delete("update_item", "update_id=?", new String[]{String.valueOf(item.getAsLong("update_id").longValue())});
                    return;
                case 105:
                    // Op 105 upserts a search word: the newest row with the same type and word is
                    // looked up, and -1 from that lookup means insert, while a found id is updated
                    // in place, which also refreshes its timestamp. The values must include
                    // "type".
                    if (item.size() >= 2) {
                        int type = item.getAsInteger("type").intValue();
                        long id = querySearchWordId(type, item.getAsString("search_word"));
                        if (id == -1) {
                            this.db.insert("search_word", null, item);
                            return;
                        } else {
                            this.db.update("search_word", item, "id=? and type=?", new String[]{String.valueOf(id), String.valueOf(type)});
                            return;
                        }
                    }
                    return;
                case 106:
                    // Op 106 deletes search words of one type. An absent or empty word widens the
                    // delete to the whole type, so type 2 with "" runs "type=?" and removes every
                    // type-2 word, while type 2 with "abc" removes only that word.
                    if (item.size() >= 1) {
                        int type = item.getAsInteger("type").intValue();
                        String searchWord = null;
                        if (item.containsKey("search_word")) {
                            searchWord = item.getAsString("search_word");
                        }
                        String where = "type=?";
                        String[] whereArgs = new String[]{String.valueOf(type)};
                        if (!StringUtils.isEmpty(searchWord)) {
                            whereArgs = new String[]{String.valueOf(type), searchWord};
                            where = "type=? and search_word=?";
                        }
                        int count = this.db.delete("search_word", where, whereArgs);
                        if (Logger.isDebug()) {
                            Logger.d("suggestion", "clearSearchWordList type = " + String.valueOf(type) + " count= " + String.valueOf(count));
                            return;
                        }
                        return;
                    }
                    return;
                case 107:
                    // Op 107 deletes an article with its detail and list rows through
                    // deleteArticle. item_id must be positive; group_item_id defaults to 0 and a
                    // negative one is ignored, and aggr_type defaults to 0.
                    if (item.size() < 1 || !item.containsKey("item_id")) {
                        return;
                    }
                    long itemId = item.getAsLong("item_id").longValue();
                    if (itemId > 0) {
                        long groupId = 0;
                        if (item.containsKey("group_item_id")) {
                            groupId = item.getAsLong("group_item_id").longValue();
                        }
                        if (groupId >= 0) {
                            if (item.containsKey("aggr_type")) {
                                aggrType = item.getAsInteger("aggr_type").intValue();
                            } else {
                                aggrType = 0;
                            }
                            deleteArticle(new ArticleItem(itemId, groupId, aggrType));
                            return;
                        }
                        return;
                    }
                    return;
                case 110: {
                    // Op 110 rewrites the other columns of one list row. The three key values are
                    // taken out of the values and become the where arguments; if nothing is left
                    // after removing them there is nothing to write, and an empty category or cell
                    // id skips the update.
                    String category = item.getAsString("category");
                    int type = item.getAsInteger("cell_type").intValue();
                    String id = item.getAsString("cell_id");
                    if (!(StringUtils.isEmpty(category) || StringUtils.isEmpty(id))) {
                        String[] whereArgs = new String[]{id, category, String.valueOf(type)};
                        item.remove("cell_type");
                        item.remove("category");
                        item.remove("cell_id");
                        if (item.size() > 0) {
                            this.db.update("v30_category_list", item, "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
                        }
                    }
                    return;
                }
                case 111:
                    // Op 111 deletes one list row, but only for a supported cell type with
                    // non-empty id and category, the same checks queueCellDelete makes before
                    // posting.
                    if (item.size() >= 3 && item.containsKey("category") && item.containsKey("cell_type") && item.containsKey("cell_id")) {
                        String id = item.getAsString("cell_id");
                        int type = item.getAsInteger("cell_type").intValue();
                        String category = item.getAsString("category");
                        if (!(StringUtils.isEmpty(id) || StringUtils.isEmpty(category) || !CacheItem.isSupportedCellType(type))) {
                            this.db.delete("v30_category_list", "cell_id =?  AND category =?  AND cell_type =?", new String[]{id, category, String.valueOf(type)});
                            return;
                        }
                        return;
                    }
                    return;
                case 115:
                    // Op 115 merges extra fields into the ext_json of the stored article with the
                    // given group id and item id (item id defaults to 0), picking the row with the
                    // highest max_behot_time. Each field is added only when it is positive or
                    // non-empty, so a zero impression time leaves the stored one alone. For
                    // example, stored {"video_id":"a"} plus impression_timestamp 1700 becomes
                    // {"video_id":"a","impression_timestamp":1700}. A parse or database error is
                    // logged and the row is left unchanged.
                    long articleGroupId = item.getAsLong("group_id").longValue();
                    if (articleGroupId > 0) {
                        long articleItemId = item.containsKey("item_id") ? item.getAsLong("item_id").longValue() : 0;
                        String[] articleInfoColumnNames = new String[]{"ext_json"};
                        String[] whereArgs = new String[]{String.valueOf(articleGroupId), String.valueOf(articleItemId)};
                        try {
                            Cursor c = this.db.query("v30_article", articleInfoColumnNames, "item_id =?  AND group_item_id = ?", whereArgs, null, null, "max_behot_time DESC", "1");
                            if (c.moveToNext()) {
                                jsonStr = c.getString(0);
                            }
                            closeCursor(c);
                            JSONObject jsonObj;
                            if (StringUtils.isEmpty(jsonStr)) {
                                jsonObj = new JSONObject();
                            } else {
                                jsonObj = new JSONObject(jsonStr);
                            }
                            if (item.containsKey("impression_timestamp")) {
                                timestamp = item.getAsLong("impression_timestamp").longValue();
                                if (timestamp > 0) {
                                    jsonObj.put("impression_timestamp", timestamp);
                                }
                            }
                            if (item.containsKey("video_id")) {
                                String vid = item.getAsString("video_id");
                                if (!StringUtils.isEmpty(vid)) {
                                    jsonObj.put("video_id", vid);
                                }
                            }
                            if (item.containsKey("video_duration")) {
                                int duration = item.getAsInteger("video_duration").intValue();
                                if (duration > 0) {
                                    jsonObj.put("video_duration", duration);
                                }
                            }
                            if (item.containsKey("ad_video_click_track_urls")) {
                                String urllist = item.getAsString("ad_video_click_track_urls");
                                if (!StringUtils.isEmpty(urllist)) {
                                    jsonObj.put("ad_video_click_track_urls", urllist);
                                }
                            }
                            if (item.containsKey("media_name")) {
                                String mediaName = item.getAsString("media_name");
                                if (!StringUtils.isEmpty(mediaName)) {
                                    jsonObj.put("media_name", mediaName);
                                }
                            }
                            // None of the incoming keys, such as group_id, impression_timestamp or
                            // video_id, is a column of v30_article, so the values are cleared and
                            // only the rebuilt ext_json is written.
                            item.clear();
                            item.put("ext_json", jsonObj.toString());
                            this.db.update("v30_article", item, "item_id =?  AND group_item_id = ?", whereArgs);
                            return;
                        } catch (Exception e) {
                            String str = "DBHelper";
                            Logger.w(str, "save article impression exception: " + e.toString());
                            return;
                        }
                    }
                    return;
                case 116:
                    // Op 116 removes the list rows tagged with a positive ad id in every category.
                    if (item.size() < 1 || !item.containsKey("ad_id")) {
                        return;
                    }
                    long adId = item.getAsLong("ad_id").longValue();
                    if (adId > 0) {
                        deleteAd(adId);
                        return;
                    }
                    return;
                default:
                    super.applyItemAction(opKey, item);
                    return;
            }
        }
    }

    @Override
    protected void handleOtherOp(int op, Object data) {
        switch (op) {
            case 109:
                // Op 109 forwards the message to its target only when update_item holds a row with
                // the UpdateItem's id. A query error counts as not found, and a message whose obj
                // is not an UpdateItem, or which has no target, is dropped.
                if (data instanceof Message) {
                    Message msg = (Message) data;
                    boolean exists = false;
                    Cursor c = null;
                    if (msg.obj instanceof UpdateItem) {
                        try {
                            c = this.db.query("update_item", updateItemColumns, "update_id=?", new String[]{String.valueOf(((UpdateItem) msg.obj).mUpdateId)}, null, null, "1");
                            if (c.moveToNext()) {
                                exists = true;
                            }
                        } catch (Exception e) {
                        } finally {
                            closeCursor(c);
                        }
                    }
                    if (exists && msg.getTarget() != null) {
                        msg.sendToTarget();
                    }
                    return;
                }
                return;
            case 112:
                if (data instanceof CacheItem) {
                    saveCell((CacheItem) data);
                    return;
                }
                return;
            case 113:
                if (data instanceof ForumItem) {
                    saveForum((ForumItem) data);
                    return;
                }
                return;
            case 114:
                if (data instanceof List) {
                    saveForumList((List) data);
                    return;
                }
                return;
            default:
                super.handleOtherOp(op, data);
                return;
        }
    }

    void shrinkCacheIfDue() {
        long now = System.currentTimeMillis();
        // at most once every 12 hours
        if (now - this.lastCleanTime > 43200000) {
            // The time is stamped before cleaning, so even if a pass below fails the next attempt
            // still waits the full interval.
            this.lastCleanTime = now;
            cleanOldData(now);
            Logger.d("DBHelper", "shrink cache time: " + (System.currentTimeMillis() - now));
        }
    }

    /**
     * Four passes run one after another, each in its own try so a failure in one does not stop the
     * rest: cap the non-repinned articles, drop details whose article is gone, cap each category
     * list, and cap the search words.
     */
    private void cleanOldData(long now) {
        try {
            long minBehotTime = 0;
            // Offset 2000 with descending order selects the 2001st newest non-repinned article by
            // max_behot_time; deleting at or below that time keeps at most 2000 of them, and rows
            // with user_repin equal to 1 are never touched here. With 2500 such articles, those
            // ranked 2001 to 2500 go, plus any ties with the 2000th.
            Cursor c = this.db.query("v30_article", new String[]{"max_behot_time"}, "user_repin != 1", null, null, null, "max_behot_time DESC", "2000,1");
            if (c.moveToNext()) {
                minBehotTime = c.getLong(0);
            }
            c.close();
            // With 2000 or fewer such rows the cursor is empty, minBehotTime stays 0 and nothing
            // is deleted.
            if (minBehotTime > 0) {
                this.db.delete("v30_article", "max_behot_time <= ? AND user_repin != 1", new String[]{String.valueOf(minBehotTime)});
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "clean list exception: " + e);
        }
        try {
            // Pairs article.item_id with detail.group_id and article.group_item_id with
            // detail.item_id, which is how both tables store an item's groupId and mItemId, so
            // only details of articles pruned above, or deleted elsewhere, are removed.
            this.db.execSQL("DELETE FROM v30_detail WHERE NOT EXISTS (SELECT * FROM v30_article WHERE v30_article.item_id = v30_detail.group_id AND v30_article.group_item_id = v30_detail.item_id)");
        } catch (Exception e) {
            Logger.w("DBHelper", "clean detail exception: " + e);
        }
        Cursor tc = null;
        try {
            // The category trims share one transaction. Distinct names are collected and that
            // cursor closed first so the later queries and deletes do not run while it is open;
            // empty names are skipped.
            this.db.beginTransaction();
            tc = this.db.rawQuery("SELECT DISTINCT(category) FROM v30_category_list", null);
            Set<String> categorySet = new HashSet<>();
            while (tc.moveToNext()) {
                String category = tc.getString(0);
                if (!StringUtils.isEmpty(category)) {
                    categorySet.add(category);
                }
            }
            tc.close();
            tc = null;
            String[] fields = new String[]{"cate_behot_time"};
            String[] whereArgs = new String[]{""};
            String[] deleteArgs = new String[]{"", ""};
            for (String category : categorySet) {
                whereArgs[0] = category;
                deleteArgs[0] = category;
                // The "__all__" list keeps up to 500 cells and every other list up to 200. The
                // offset picks the 501st or 201st newest row and everything at or below its time
                // goes, so a category with 260 cells loses its 60 oldest plus any ties with the
                // 200th.
                String limit = "__all__".equals(category) ? "500, 1" : "200, 1";
                tc = this.db.query("v30_category_list", fields, "category=?", whereArgs, null, null, "cate_behot_time DESC", limit);
                long cutoffTime = 0;
                if (tc.moveToNext()) {
                    cutoffTime = tc.getLong(0);
                }
                tc.close();
                tc = null;
                // A cutoff of zero means the list is already within its cap and is left alone.
                if (cutoffTime > 0) {
                    deleteArgs[1] = String.valueOf(cutoffTime);
                    this.db.delete("v30_category_list", "category=? AND cate_behot_time<=?", deleteArgs);
                }
            }
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.w("DBHelper", "clean category exception: " + e);
        } finally {
            // tc is non-null here only when an exception stopped the loop between opening and
            // closing a per-category cursor; in every other case it was closed and set to null
            // above.
            closeCursorAndEndTransaction(tc, this.db);
        }
        try {
            // The order is descending, so offset 50 finds the 51st newest word. Deleting at or
            // below it keeps at most 50, and any ties at that time go with them.
            Cursor suggestionCursor = this.db.query("search_word", new String[]{"timestamp"}, null, null, null, null, "timestamp DESC", "50,1");
            long timestamp = 0;
            if (suggestionCursor.moveToNext()) {
                timestamp = suggestionCursor.getLong(0);
            }
            suggestionCursor.close();
            if (timestamp > 0) {
                this.db.delete("search_word", "timestamp <= ? ", new String[]{String.valueOf(timestamp)});
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "clean list exception: " + e);
        }
    }

    /**
     * Returns null for a missing or non-article item, a groupId of 0 or less, a database that will
     * not open, an exception, or, when loadContent is set, a missing article row. Otherwise the
     * result always carries the ids, and its content fields are filled only when a v30_detail row
     * exists, so a non-null result can still have no body.
     */
    public synchronized ArticleDetail loadArticle(SpipeItem item, boolean loadContent) {
        ArticleDetail article = null;
        Cursor c = null;
        if (!(item == null || item.getItemType() != ArticleCallback.ARTICLE || item.groupId <= 0 || !ensureDbOpen())) {
            // Both tables take the same argument order because article.item_id and detail.group_id
            // both hold groupId, while article.group_item_id and detail.item_id both hold mItemId.
            String[] whereArgs = new String[]{String.valueOf(item.groupId), String.valueOf(item.mItemId)};
            try {
                article = new ArticleDetail();
                article.groupId = item.groupId;
                article.mItemId = item.mItemId;
                article.aggrType = item.aggrType;
                if (loadContent) {
                    ArticleItem saved = null;
                    c = this.db.query("v30_article", articleColumns, "item_id =?  AND group_item_id = ?", whereArgs, null, null, null, "1");
                    if (c.moveToNext()) {
                        saved = buildArticle(c);
                    }
                    c.close();
                    c = null;
                    if (saved == null) {
                        return null;
                    }
                    article.mArticle = saved;
                }
                c = this.db.query("v30_detail", new String[]{"content", "cache_token", "timestamp", "expire_seconds", "image_detail", "thumb_image"}, "group_id =?  AND item_id = ?", whereArgs, null, null, null, "1");
                if (c.moveToNext()) {
                    article.mContent = c.getString(0);
                    article.mCacheToken = c.getString(1);
                    article.mTimestamp = c.getLong(2);
                    article.mExpireSeconds = c.getLong(3);
                    String imageDetail = c.getString(4);
                    // A bad image JSON string leaves only that image field unset; the body and
                    // token read above are kept.
                    if (!StringUtils.isEmpty(imageDetail)) {
                        try {
                            JSONArray imageArray = new JSONArray(imageDetail);
                            article.mImageDetail = ImageInfo.parseList(imageArray, false);
                            article.mImageDetailJson = imageArray.toString();
                        } catch (Exception e) {
                        }
                    }
                    String thumbImage = c.getString(5);
                    if (!StringUtils.isEmpty(thumbImage)) {
                        try {
                            JSONArray thumbArray = new JSONArray(thumbImage);
                            article.mThumbImages = ImageInfo.parseList(thumbArray, false);
                            article.mThumbImageJson = thumbArray.toString();
                        } catch (Exception e) {
                        }
                    }
                }
                c.close();
                c = null;
            } catch (Exception e) {
                Logger.w("DBHelper", "get full article exception: " + e);
                return null;
            } finally {
                closeCursor(c);
            }
        }
        return article;
    }

    /**
     * Builds an ArticleItem from the raw ids for the SpipeItem overload; a groupId of 0 or less
     * does nothing.
     */
    public synchronized void updateDetailCacheToken(long groupId, long itemId, int aggrType, String token, long timestamp, long expireSeconds) {
        if (groupId > 0) {
            updateDetailCacheToken(new ArticleItem(groupId, itemId, aggrType), token, timestamp, expireSeconds);
        }
    }

    /**
     * Changes only an existing detail row and never inserts one. An empty token keeps the stored
     * cache_token while timestamp and expire_seconds are always overwritten.
     */
    public synchronized void updateDetailCacheToken(SpipeItem item, String token, long timestamp, long expireSeconds) {
        if (!(item == null || item.getItemType() != ArticleCallback.ARTICLE || item.groupId <= 0 || !ensureDbOpen())) {
            try {
                String[] whereArgs = new String[]{String.valueOf(item.groupId), String.valueOf(item.mItemId)};
                ContentValues values = new ContentValues();
                if (!StringUtils.isEmpty(token)) {
                    values.put("cache_token", token);
                }
                values.put("timestamp", Long.valueOf(timestamp));
                values.put("expire_seconds", Long.valueOf(expireSeconds));
                this.db.update("v30_detail", values, "group_id =?  AND item_id = ?", whereArgs);
            } catch (Exception e) {
                Logger.w("DBHelper", "update detail exception: " + e);
            }
        }
    }

    /**
     * The inner lock on this is already held through the synchronized method and is simply
     * re-entered.
     */
    public synchronized long insertDetail(long groupId, long itemId, int aggrType, String content, String token, String imageDetail, String thumbImage, long timestamp, long expireSeconds) {
        long j = 0;
        synchronized (this) {
            if (groupId > 0) {
                j = insertDetail(new ArticleItem(groupId, itemId, aggrType), content, token, imageDetail, thumbImage, timestamp, expireSeconds);
            }
        }
        return j;
    }

    /**
     * Replaces the detail of one article by deleting any existing row and inserting a new one.
     * Null image JSON and token are stored as empty strings, while content is stored as given.
     * Returns the new row id, or 0 when the item is rejected or an exception occurs.
     */
    public synchronized long insertDetail(SpipeItem item, String content, String token, String imageDetail, String thumbImage, long timestamp, long expireSeconds) {
        long j;
        j = 0;
        if (!(item == null || item.getItemType() != ArticleCallback.ARTICLE || item.groupId <= 0 || !ensureDbOpen())) {
            try {
                String[] whereArgs = new String[]{String.valueOf(item.groupId), String.valueOf(item.mItemId)};
                this.db.delete("v30_detail", "group_id =?  AND item_id = ?", whereArgs);
                ContentValues values = new ContentValues();
                values.put("group_id", Long.valueOf(item.groupId));
                values.put("item_id", Long.valueOf(item.mItemId));
                values.put("aggr_type", Integer.valueOf(item.aggrType));
                values.put("content", content);
                if (thumbImage == null) {
                    thumbImage = "";
                }
                if (imageDetail == null) {
                    imageDetail = "";
                }
                values.put("image_detail", imageDetail);
                values.put("thumb_image", thumbImage);
                if (token == null) {
                    token = "";
                }
                values.put("cache_token", token);
                values.put("timestamp", Long.valueOf(timestamp));
                values.put("expire_seconds", Long.valueOf(expireSeconds));
                j = this.db.insert("v30_detail", null, values);
            } catch (Exception e) {
                Logger.w("DBHelper", "insert detail exception: " + e);
            }
        }
        return j;
    }

    /**
     * Posts op 116 so the list rows tagged with this ad are removed later; ids of 0 or less are
     * ignored.
     */
    public void queueAdDelete(long adId) {
        if (adId > 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(116));
            values.put("ad_id", Long.valueOf(adId));
            postContentValues(values);
        }
    }

    /**
     * Posts op 107, which applyItemAction handles by deleting the article together with its detail
     * and list rows; item_id carries the groupId and group_item_id the mItemId, matching how that
     * case rebuilds the ArticleItem.
     */
    public void queueArticleRead(SpipeItem item) {
        if (item != null && item.getItemType() == ArticleCallback.ARTICLE && item.groupId > 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(107));
            values.put("item_id", Long.valueOf(item.groupId));
            values.put("group_item_id", Long.valueOf(item.mItemId));
            postContentValues(values);
        }
    }

    /**
     * Applies the same checks op 111 makes before posting, so an invalid request is dropped here
     * rather than queued.
     */
    public void queueCellDelete(int cellType, String cellId, String category) {
        if (CacheItem.isSupportedCellType(cellType) && !StringUtils.isEmpty(cellId) && !StringUtils.isEmpty(category)) {
            ContentValues item = new ContentValues();
            item.put("ss_op_key", Integer.valueOf(111));
            item.put("cell_type", Integer.valueOf(cellType));
            item.put("cell_id", cellId);
            item.put("category", category);
            postContentValues(item);
        }
    }

    /**
     * Removes every list row with this ad id in every category; article rows are not touched.
     */
    public synchronized void deleteAd(long adId) {
        if (ensureDbOpen() && adId > 0) {
            try {
                this.db.delete("v30_category_list", "ad_id =?", new String[]{String.valueOf(adId)});
            } catch (Exception e) {
                Logger.w("DBHelper", "delete Ad exception: " + e);
            }
        }
    }

    /**
     * Removes the detail row, the article row, and the type-0 cell of every category whose cell_id
     * is the item key, so the article disappears from all lists at once.
     */
    public synchronized void deleteArticle(SpipeItem item) {
        if (!(item == null || item.getItemType() != ArticleCallback.ARTICLE || item.groupId <= 0 || !ensureDbOpen())) {
            try {
                String[] whereArgs = new String[]{String.valueOf(item.groupId), String.valueOf(item.mItemId)};
                this.db.delete("v30_detail", "group_id =?  AND item_id = ?", whereArgs);
                this.db.delete("v30_article", "item_id =?  AND group_item_id = ?", whereArgs);
                this.db.delete("v30_category_list", "cell_id=? AND cell_type=?", new String[]{item.getItemKey(), String.valueOf(0)});
            } catch (Exception e) {
                Logger.w("DBHelper", "delete article exception: " + e);
            }
        }
    }

    /**
     * Saves one page of a category inside a single transaction: articles embedded in type-17
     * cells, article cells, essay cells, then every supported cell through saveCell, and finally
     * the category's time range. The inner passes always run with refresh set, so disliked items
     * and articles with an expired impression are removed from cells itself; the refresh argument
     * here only chooses which timestamp column receives now. hasOldRead[0] becomes true when an
     * expired impression removed an article.
     */
    public synchronized void saveArticleRows(List<CacheItem> cells, String category, long topTime, long bottomTime, boolean refresh, boolean[] hasOldRead) {
        if (cells != null) {
            if (!cells.isEmpty() && ensureDbOpen()) {
                int totalSize = cells.size();
                long startTime = System.currentTimeMillis();
                Cursor c = null;
                try {
                    this.db.beginTransaction();
                    saveEmbeddedArticles(cells, category, true);
                    saveArticleRows(cells, category, true, hasOldRead);
                    insertEssayList(cells, category, true);
                    insertCategoryCells(cells, category);
                    // The range is written only for a named category with topTime greater than
                    // bottomTime and both positive; a failed check still commits the rows above.
                    if (!(StringUtils.isEmpty(category) || topTime <= 0 || bottomTime <= 0 || topTime <= bottomTime)) {
                        long queryTopTime = 0;
                        long queryBottomTime = 0;
                        c = this.db.query("article_category", articleCategoryColumns, "category=?", new String[]{category}, null, null, null, "1");
                        if (c.moveToNext()) {
                            queryTopTime = c.getLong(3);
                            queryBottomTime = c.getLong(4);
                        }
                        // merge with the stored range when the two overlap
                        long mergedTop;
                        long mergedBottom;
                        // Stored 1000..500 with new 1200..900 overlap and become 1200..500. New
                        // 400..300 does not reach the stored bottom of 500, so the stored range is
                        // discarded and 400..300 replaces it.
                        if (queryTopTime > 0 && queryBottomTime > 0 && queryTopTime > queryBottomTime && bottomTime <= queryTopTime && topTime >= queryBottomTime) {
                            mergedTop = Math.max(topTime, queryTopTime);
                            mergedBottom = Math.min(bottomTime, queryBottomTime);
                        } else {
                            mergedBottom = bottomTime;
                            mergedTop = topTime;
                        }
                        if (Logger.isDebug()) {
                            Logger.v("DBHelper", "update range " + category + ": " + topTime + " " + bottomTime + " " + queryTopTime + " " + queryBottomTime + " " + mergedTop + " " + mergedBottom);
                        }
                        ContentValues values = new ContentValues();
                        values.put("top_time", Long.valueOf(mergedTop));
                        values.put("bottom_time", Long.valueOf(mergedBottom));
                        long now = System.currentTimeMillis();
                        if (refresh) {
                            values.put("last_refresh_time", Long.valueOf(now));
                        } else {
                            values.put("last_loadmore_time", Long.valueOf(now));
                        }
                        // Upsert: when no article_category row exists yet, the category name is
                        // added and the row inserted, so the unset timestamp column keeps its
                        // default of 0.
                        if (this.db.update("article_category", values, "category=?", new String[]{category}) <= 0) {
                            values.put("category", category);
                            this.db.insert("article_category", null, values);
                        }
                    }
                    this.db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.w("DBHelper", "insert list exception: " + e);
                } finally {
                    closeCursorAndEndTransaction(c, this.db);
                }
                Logger.v("DBHelper", "insert list: " + totalSize + " in " + (System.currentTimeMillis() - startTime) + " ms");
            }
        }
    }

    /**
     * Each cell is written through saveCell, which keys the row by the cell's own mCategory; the
     * category argument only decides whether anything is written.
     */
    private void insertCategoryCells(List<CacheItem> cells, String category) {
        if (cells != null && !cells.isEmpty()) {
            if (!StringUtils.isEmpty(category)) {
                for (CacheItem cell : cells) {
                    saveCell(cell);
                }
            }
        }
    }

    /**
     * Saves article rows only, with no category and no refresh, so no list rows are written and
     * nothing is removed from cells. The database is checked directly instead of through
     * ensureDbOpen, so this call never prunes; errors inside the pass are logged there and the
     * transaction still commits.
     */
    public synchronized void saveArticleList(List<CacheItem> cells) {
        if (cells != null) {
            if (!cells.isEmpty() && this.db != null && this.db.isOpen()) {
                try {
                    this.db.beginTransaction();
                    saveArticleRows(cells, null, false, null);
                    this.db.setTransactionSuccessful();
                } finally {
                    closeCursorAndEndTransaction(null, this.db);
                }
            }
        }
    }

    /**
     * Only type-17 cells with sub-cells are handled; their articles are saved under an empty
     * category, so no list rows are written for them, and with refresh set disliked sub-cells are
     * removed from cell.mSubCells.
     */
    private void saveEmbeddedArticles(List<CacheItem> cells, String category, boolean refresh) {
        for (CacheItem cell : cells) {
            if (cell.mCellType == 17 && cell.mSubCells.size() > 0) {
                saveArticleRows(cell.mSubCells, "", refresh, null);
            }
        }
    }

    private void saveArticleRows(List<CacheItem> cells, String category, boolean refresh, boolean[] hasOldRead) {
        // True only for "__all__"; it is passed to articleValues as fromStream, so only articles
        // saved through that list get from_stream set to 1, which clearArticles later resets.
        boolean hasCategory = "__all__".equals(category);
        boolean hasNoCategory = StringUtils.isEmpty(category);
        String[] fields = new String[]{"user_repin", "user_digg", "user_bury", "digg_count", "bury_count", "user_repin_time", "read_timestamp", "max_behot_time", "user_dislike", "ban_comment", "web_type_loadtime", "web_tc_loadtime", "item_version", "ext_json"};
        String[] whereArgs = new String[]{"0", "0"};
        // Holds [item key, category, "0"] for the list-row upsert; slot 0 is refilled for each
        // item before use.
        String[] categoryWhere = new String[]{"0", category, String.valueOf(0)};
        String[] contentFields = new String[]{"group_id", "item_id", "aggr_type", "image_detail", "thumb_image"};
        Cursor c = null;
        Iterator<CacheItem> iter;
        try {
            iter = cells.iterator();
            while (iter.hasNext()) {
                CacheItem cell = (CacheItem) iter.next();
                ArticleItem item = cell.mArticle;
                // Only type-0 cells that carry an article are stored here; essays and other cell
                // types are left for the later passes.
                if (cell.mCellType == 0 && item != null) {
                    // Repin state comes only from the database: it is cleared here and set again
                    // from user_repin when a stored row exists, so a new row always starts
                    // un-repinned.
                    item.userRepin = false;
                    item.mStatsTimestamp = System.currentTimeMillis();
                    whereArgs[0] = String.valueOf(item.groupId);
                    whereArgs[1] = String.valueOf(item.mItemId);
                    categoryWhere[0] = item.getItemKey();
                    c = this.db.query("v30_article", fields, "item_id =?  AND group_item_id = ?", whereArgs, null, null, null, "1");
                    boolean exists = false;
                    boolean readInUpdate = false;
                    long maxBehotTime = 0;
                    if (c.moveToNext()) {
                        exists = true;
                        item.mReadTimestamp = c.getLong(6);
                        String extJson = c.getString(13);
                        if (!StringUtils.isEmpty(extJson)) {
                            try {
                                item.mImpressionTimestamp = new JSONObject(extJson).optLong("impression_timestamp");
                            } catch (JSONException e) {
                            }
                            // An article whose stored impression has expired is dropped from the
                            // caller's list with no write at all, and hasOldRead reports it; the
                            // cursor is closed before continue because the loop reopens c for the
                            // next item.
                            if (item.hasImpression() && item.isImpressionExpired()) {
                                if (hasOldRead != null && hasOldRead.length > 0) {
                                    hasOldRead[0] = true;
                                }
                                iter.remove();
                                closeCursor(c);
                                c = null;
                                continue;
                            }
                        }
                        // User flags are only ever turned on from the stored row, never off, and
                        // counts keep the larger value: a server digg count of 10 against a stored
                        // 12 stays 12.
                        item.userRepin = c.getInt(0) > 0;
                        if (c.getInt(1) > 0) {
                            item.userDigg = true;
                        }
                        if (c.getInt(2) > 0) {
                            item.userBury = true;
                        }
                        int digg = c.getInt(3);
                        int bury = c.getInt(4);
                        if (digg > item.diggCount) {
                            item.diggCount = digg;
                        }
                        if (bury > item.buryCount) {
                            item.buryCount = bury;
                        }
                        item.userRepinTime = c.getLong(5);
                        maxBehotTime = c.getLong(7);
                        item.userDislike = c.getInt(8) > 0;
                        if (c.getInt(9) > 0) {
                            item.mBanComment = true;
                        }
                        item.mWebTypeLoadTime = c.getLong(10);
                        item.mWebTcLoadTime = c.getLong(11);
                        // When the stored item_version is older by hasNewerVersion and the item
                        // was read or disliked, those marks are cleared below so the new version
                        // shows as unread.
                        readInUpdate = item.hasNewerVersion(c.getLong(12)) && (item.userDislike || item.mReadTimestamp > 0);
                    }
                    closeCursor(c);
                    c = null;
                    if (exists) {
                        ContentValues values = articleValues(item, true, hasCategory);
                        // articleValues writes max_behot_time as the item's behot_time; a larger
                        // stored value overrides it, so the article keeps its best rank for the
                        // pruning pass. Stored 900 against a new 800 stays 900.
                        if (maxBehotTime > item.mBehotTime) {
                            values.put("max_behot_time", Long.valueOf(maxBehotTime));
                        }
                        if (readInUpdate) {
                            item.mReadTimestamp = 0;
                            item.userDislike = false;
                            values.put("read_timestamp", Long.valueOf(0));
                            values.put("user_dislike", Integer.valueOf(0));
                        }
                        this.db.update("v30_article", values, "item_id =?  AND group_item_id = ?", whereArgs);
                    } else {
                        ContentValues insertValues = articleValues(item, false, hasCategory);
                        if (maxBehotTime > item.mBehotTime) {
                            insertValues.put("max_behot_time", Long.valueOf(maxBehotTime));
                        }
                        this.db.insert("v30_article", null, insertValues);
                    }
                    // List rows are written only for a named category; embedded articles and
                    // saveArticleList pass none and so create only article rows.
                    if (!hasNoCategory) {
                        ContentValues cellValues = new ContentValues();
                        cellValues.put("cate_behot_time", Long.valueOf(cell.mCateBehotTime));
                        cellValues.put("cell_type", Integer.valueOf(0));
                        cellValues.put("cell_data", cell.mCellData);
                        if (this.db.update("v30_category_list", cellValues, "cell_id =?  AND category =?  AND cell_type =?", categoryWhere) <= 0) {
                            cellValues.put("category", category);
                            cellValues.put("cell_id", item.getItemKey());
                            this.db.insert("v30_category_list", null, cellValues);
                        }
                    }
                    // On refresh a disliked article is removed from the caller's list after its
                    // rows are saved; the others are checked for a detail row so mContentLoaded
                    // reflects a cached body.
                    if (refresh && item.userDislike) {
                        iter.remove();
                    } else {
                        c = this.db.query("v30_detail", contentFields, "group_id =?  AND item_id = ?", whereArgs, null, null, null, "1");
                        if (c.moveToNext()) {
                            item.mContentLoaded = true;
                        }
                        closeCursor(c);
                        c = null;
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "insert article list exception: " + e);
        } finally {
            closeCursor(c);
        }
    }

    /**
     * Only updates an existing article_category row; a category without one gets no new row.
     */
    public synchronized void updateCategoryRefreshTime(String category) {
        if (!StringUtils.isEmpty(category) && ensureDbOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("last_refresh_time", Long.valueOf(System.currentTimeMillis()));
                this.db.update("article_category", values, "category=?", new String[]{category});
            } catch (Exception e) {
                Logger.v("DBHelper", "updateCategoryRefreshTime exception: " + e);
            }
        }
    }

    /**
     * Marks type-0 article cells whose detail row exists; it only ever sets mContentLoaded to true
     * and never clears it.
     */
    private synchronized void fillContentLoadStatus(List<CacheItem> cells) {
        if (cells != null) {
            if (!cells.isEmpty()) {
                if (ensureDbOpen()) {
                    Cursor c = null;
                    String[] whereArgs = new String[]{"0", "0"};
                    String[] contentFields = new String[]{"group_id"};
                    Iterator<CacheItem> iter;
                    try {
                        iter = cells.iterator();
                        while (iter.hasNext()) {
                            CacheItem cell = (CacheItem) iter.next();
                            ArticleItem item = cell.mArticle;
                            if (cell.mCellType == 0 && item != null) {
                                whereArgs[0] = String.valueOf(item.groupId);
                                whereArgs[1] = String.valueOf(item.mItemId);
                                c = this.db.query("v30_detail", contentFields, "group_id =?  AND item_id = ?", whereArgs, null, null, null, "1");
                                if (c.moveToNext()) {
                                    item.mContentLoaded = true;
                                }
                                c.close();
                                c = null;
                            }
                        }
                    } catch (Exception e) {
                        Logger.w("DBHelper", "query content load status exception: " + e);
                    } finally {
                        closeCursorAndEndTransaction(c, this.db);
                    }
                }
            }
        }
    }

    /**
     * Stores a server favourites list, marking each item repinned, and returns how many were not
     * already repinned locally. Three items where one is absent, one is stored repinned and one
     * was un-repinned locally at time 50 against a server time of 40 give one insert, one update,
     * one skip, and a result of 1.
     */
    public synchronized int updateFavorList(List<ArticleItem> list) {
        int newCount = 0;
        synchronized (this) {
            if (list != null) {
                if (!list.isEmpty() && ensureDbOpen()) {
                    Cursor c = null;
                    try {
                        this.db.beginTransaction();
                        String[] fields = new String[]{"user_repin", "user_repin_time", "user_dislike", "read_timestamp", "item_version"};
                        String[] whereArgs = new String[]{"0", "0"};
                        for (ArticleItem item : list) {
                            boolean exists = false;
                            boolean needUpdate = false;
                            boolean isNew = true;
                            boolean readInUpdate = false;
                            item.userRepin = true;
                            whereArgs[0] = String.valueOf(item.groupId);
                            whereArgs[1] = String.valueOf(item.mItemId);
                            c = this.db.query("v30_article", fields, "item_id =?  AND group_item_id = ?", whereArgs, null, null, null, "1");
                            if (c.moveToNext()) {
                                boolean repinned = c.getInt(0) > 0;
                                long userRepinTime = c.getLong(1);
                                item.userDislike = c.getInt(2) > 0;
                                item.mReadTimestamp = c.getLong(3);
                                long localItemVersion = c.getLong(4);
                                needUpdate = true;
                                // a newer local un-repin wins over the server list
                                if (!repinned && userRepinTime > item.userRepinTime) {
                                    needUpdate = false;
                                    isNew = false;
                                } else if (repinned && userRepinTime > item.userRepinTime) {
                                    item.userRepinTime = userRepinTime;
                                }
                                // Like saveArticleRows, a newer version clears the read and
                                // dislike marks, and that forces a write even when the local
                                // un-repin would otherwise skip it.
                                if (item.hasNewerVersion(localItemVersion) && (item.userDislike || item.mReadTimestamp > 0)) {
                                    readInUpdate = true;
                                    needUpdate = true;
                                }
                                if (repinned) {
                                    isNew = false;
                                }
                                exists = true;
                            }
                            c.close();
                            if (isNew) {
                                newCount++;
                            }
                            ContentValues values;
                            if (exists) {
                                if (needUpdate) {
                                    values = new ContentValues();
                                    values.put("user_repin", Boolean.valueOf(item.userRepin));
                                    values.put("user_repin_time", Long.valueOf(item.userRepinTime));
                                    if (readInUpdate) {
                                        item.mReadTimestamp = 0;
                                        item.userDislike = false;
                                        values.put("read_timestamp", Long.valueOf(0));
                                        values.put("user_dislike", Integer.valueOf(0));
                                    }
                                    this.db.update("v30_article", values, "item_id =?  AND group_item_id = ?", whereArgs);
                                }
                            } else {
                                // Absent rows are inserted with the full column set; the SpipeItem
                                // overload returns null only for items that are neither articles
                                // nor essays, and those are skipped.
                                values = articleValues((SpipeItem) item, false);
                                if (values != null) {
                                    this.db.insert("v30_article", null, values);
                                }
                            }
                        }
                        this.db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger.w("DBHelper", "insert favorlist: " + e);
                    } finally {
                        closeCursorAndEndTransaction(c, this.db);
                    }
                }
            }
        }
        return newCount;
    }

    /**
     * cursor is the maximum number of cells returned and topCursor the newest time to include,
     * with 0 or less meaning the first page. An empty category or a cursor of 0 or less returns an
     * empty list. tstamp[0] gets the later of the last refresh and load-more times, capped at now.
     */
    public synchronized List<CacheItem> queryCategory(long topCursor, int cursor, String category, boolean[] eof, long[] tstamp) {
        List<CacheItem> cells = new ArrayList<>();
        if (!(StringUtils.isEmpty(category) || cursor <= 0)) {
            long beginTime = System.currentTimeMillis();
            long topTime = 0;
            long bottomTime = 0;
            Cursor tc = null;
            try {
                if (topCursor <= 0) {
                    tc = this.db.query("article_category", articleCategoryColumns, "category=?", new String[]{category}, null, null, null, "1");
                    if (tc.moveToNext()) {
                        if (tstamp != null && tstamp.length > 0) {
                            long now = System.currentTimeMillis();
                            tstamp[0] = Math.max(tc.getLong(1), tc.getLong(2));
                            if (tstamp[0] > now) {
                                tstamp[0] = now;
                            }
                        }
                        topTime = tc.getLong(3);
                        bottomTime = tc.getLong(4);
                    }
                    tc.close();
                    tc = null;
                }
                // Only a first-page call with a valid stored range (top above bottom, both
                // positive) uses that range and reports eof as true. Any other call, including
                // every call with topCursor above 0, reads from topCursor down to the oldest row
                // and reports eof as false.
                if (topTime > 0 && bottomTime > 0 && topTime > bottomTime) {
                    if (eof != null && eof.length > 0) {
                        eof[0] = true;
                    }
                } else {
                    bottomTime = 0;
                    if (eof != null && eof.length > 0) {
                        eof[0] = false;
                    }
                    topTime = topCursor;
                }
            } catch (Exception e) {
            } finally {
                closeCursor(tc);
            }
            // Each of the three sources returns up to cursor rows, so with cursor 20 up to 60
            // cells are merged, sorted by CellComparator, checked for cached bodies and cut to 20.
            // subList returns a view of the merged list.
            cells.addAll(queryCategoryArticles(category, topTime, bottomTime, cursor, ArticleCallback.ARTICLE));
            cells.addAll(queryCategoryArticles(category, topTime, bottomTime, cursor, ArticleCallback.ESSAY));
            cells.addAll(queryEmbeddedCells(category, topTime, bottomTime, cursor));
            Collections.sort(cells, new CellComparator(0));
            Logger.v("DBHelper", "queryCategory time: " + (System.currentTimeMillis() - beginTime) + " " + category + " " + cells.size());
            fillContentLoadStatus(cells);
            cells = cells.subList(0, Math.min(cells.size(), cursor));
        }
        return cells;
    }

    /**
     * Runs articleListQuery or essayListQuery for one category and wraps each row as a CacheItem,
     * parsing its cell_data for common fields and any nested "ad_data". Other callback kinds
     * return an empty list, and an exception, such as bad cell_data JSON, ends the read and keeps
     * the cells built so far.
     */
    private List<CacheItem> queryCategoryArticles(String category, long topCursor, long bottomCursor, int cursor, ArticleCallback op) {
        List<CacheItem> cells = new ArrayList<>();
        if (ensureDbOpen() && !StringUtils.isEmpty(category)) {
            String query = null;
            Cursor c = null;
            try {
                // Defaults: a lower bound of "0" reads to the oldest row, and "100" is the row
                // limit when cursor is 0 or less.
                String[] whereArgs = new String[]{category, "0", "0", "100"};
                if (op == ArticleCallback.ARTICLE) {
                    query = articleListQuery;
                } else if (op == ArticleCallback.ESSAY) {
                    query = essayListQuery;
                }
                if (query != null) {
                    if (topCursor > 0) {
                        whereArgs[1] = String.valueOf(topCursor);
                    } else {
                        // 2^40, an open upper bound for cate_behot_time
                        whereArgs[1] = String.valueOf(1099511627776L);
                    }
                    if (bottomCursor > 0) {
                        whereArgs[2] = String.valueOf(bottomCursor);
                    }
                    if (cursor > 0) {
                        whereArgs[3] = String.valueOf(cursor);
                    }
                    c = this.db.rawQuery(query, whereArgs);
                    while (c.moveToNext()) {
                        if (op == ArticleCallback.ARTICLE) {
                            ArticleItem item = buildArticle(c);
                            CacheItem cell = new CacheItem(category, item.mBehotTime, item);
                            // Article rows have 52 article columns, so cate_behot_time is at index
                            // 52, cell_data at 53 and ad_id at 54, which is where index ends up
                            // after the two increments.
                            int index = articleColumns.length;
                            int nextIndex = index + 1;
                            cell.mCateBehotTime = c.getLong(index);
                            index = nextIndex + 1;
                            cell.mCellData = c.getString(nextIndex);
                            cell.mAdId = c.getLong(index);
                            if (!StringUtils.isEmpty(cell.mCellData)) {
                                JSONObject obj = new JSONObject(cell.mCellData);
                                CacheItem.parseCellCommon(cell, obj, false);
                                String adData = obj.optString("ad_data");
                                if (!StringUtils.isEmpty(adData)) {
                                    CacheItem.parseAdData(cell, new JSONObject(adData), false);
                                }
                            }
                            cells.add(cell);
                        } else if (op == ArticleCallback.ESSAY) {
                            Essay essay = buildEssay(c);
                            // Essay rows have 23 essay columns, so cate_behot_time is at index 23
                            // and cell_data at 24; the essay query returns no ad_id.
                            int index = essayColumns.length;
                            CacheItem cell = new CacheItem(category, essay.mBehotTime, essay);
                            int nextIndex = index + 1;
                            cell.mCateBehotTime = c.getLong(index);
                            cell.mCellData = c.getString(nextIndex);
                            if (!StringUtils.isEmpty(cell.mCellData)) {
                                JSONObject obj = new JSONObject(cell.mCellData);
                                CacheItem.parseCellCommon(cell, obj, false);
                                String adData = obj.optString("ad_data");
                                if (!StringUtils.isEmpty(adData)) {
                                    CacheItem.parseAdData(cell, new JSONObject(adData), false);
                                }
                            }
                            cells.add(cell);
                        }
                    }
                    c.close();
                    c = null;
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "querycategory exception " + e);
            } finally {
                closeCursor(c);
            }
        }
        return cells;
    }

    /**
     * Returns the supported non-article cell types of a category within the time window, newest
     * first, up to cursor rows (100 when cursor is 0 or less). A top time of 0 or less becomes
     * 2^40, and a window whose top does not lie above the bottom returns an empty list. Rows with
     * no id or data, or whose content parseCellContent rejects, are skipped.
     */
    private List<CacheItem> queryEmbeddedCells(String category, long topCursor, long bottomCursor, int cursor) {
        List<CacheItem> cells = new ArrayList<>();
        long topTime = topCursor <= 0 ? 1099511627776L : topCursor;
        if (!(StringUtils.isEmpty(category) || (topTime > 0 && topTime <= bottomCursor))) {
            Cursor c = null;
            try {
                if (ensureDbOpen()) {
                    String[] fields = new String[]{"cate_behot_time", "cell_type", "cell_id", "cell_data"};
                    String where = "category=? AND cell_type IN (" + CacheItem.SUPPORTED_CELL_TYPES + ")  AND cate_behot_time <= ?  AND cate_behot_time >= ? ";
                    String[] whereArgs = new String[]{category, String.valueOf(topTime), String.valueOf(bottomCursor)};
                    c = this.db.query("v30_category_list", fields, where, whereArgs, null, null, "cate_behot_time DESC", cursor > 0 ? String.valueOf(cursor) : "100");
                    while (c.moveToNext()) {
                        long time = c.getLong(0);
                        int type = c.getInt(1);
                        if (CacheItem.isSupportedCellType(type) && !StringUtils.isEmpty(c.getString(2))) {
                            String embedData = c.getString(3);
                            if (!StringUtils.isEmpty(embedData)) {
                                CacheItem cell = new CacheItem(type, category, time);
                                cell.mCellData = embedData;
                                JSONObject obj = new JSONObject(embedData);
                                if (CacheItem.parseCellContent(cell, obj)) {
                                    CacheItem.parseCellCommon(cell, obj, false);
                                    cells.add(cell);
                                }
                            }
                        }
                    }
                    c.close();
                    c = null;
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "query embeded cell exception: " + e);
            } finally {
                closeCursor(c);
            }
        }
        return cells;
    }

    /**
     * Pages the favourites of one table: ordered by user_repin_time and limited to rows with
     * user_repin above 0.
     */
    public <T extends SpipeItem> List<T> queryList(ItemTable<T> it, String tag, long cursor, int count) {
        return queryListPaged(it, tag, cursor, count, true);
    }

    protected synchronized <T extends SpipeItem> List<T> queryListPaged(ItemTable<T> it, String tag, long cursor, int count, boolean userRepinOnly) {
        return queryListPaged(it, tag, cursor, count, userRepinOnly, null);
    }

    /**
     * Builds the where clause from optional parts joined with AND. For tag "x", cursor 500 and
     * userRepinOnly it becomes "tag=? AND user_repin_time < ? AND user_repin > 0" with arguments
     * ["x", "500"], ordered by user_repin_time DESC and limited to count rows; without
     * userRepinOnly the cursor compares against behot_time. extraWhere is appended as raw SQL with
     * no arguments, and a null table name returns an empty list.
     */
    protected synchronized <T extends SpipeItem> List<T> queryListPaged(ItemTable<T> it, String tag, long cursor, int count, boolean userRepinOnly, String extraWhere) {
        List<T> items = new ArrayList<>();
        if (ensureDbOpen()) {
            Cursor c = null;
            try {
                String tableName = it.getTableName();
                if (tableName != null) {
                    String queryCursor = "behot_time";
                    if (userRepinOnly) {
                        queryCursor = "user_repin_time";
                    }
                    String queryOrderBy = queryCursor + " DESC";
                    String queryLimit = String.valueOf(count);
                    String[] selectArgs = null;
                    StringBuilder queryWhere = new StringBuilder();
                    if (!StringUtils.isEmpty(tag)) {
                        if (cursor > 0) {
                            queryWhere.append("tag=? AND ").append(queryCursor).append(" < ?");
                            selectArgs = new String[]{tag, String.valueOf(cursor)};
                        } else {
                            queryWhere.append("tag=?");
                            selectArgs = new String[]{tag};
                        }
                    } else if (cursor > 0) {
                        queryWhere.append(queryCursor).append(" < ?");
                        selectArgs = new String[]{String.valueOf(cursor)};
                    }
                    if (userRepinOnly) {
                        if (queryWhere.length() > 0) {
                            queryWhere.append(" AND ");
                        }
                        queryWhere.append("user_repin").append(" > 0");
                    }
                    if (!StringUtils.isEmpty(extraWhere)) {
                        if (queryWhere.length() > 0) {
                            queryWhere.append(" AND ");
                        }
                        queryWhere.append(extraWhere);
                    }
                    c = this.db.query(tableName, it.getColumns(), queryWhere.length() > 0 ? queryWhere.toString() : null, selectArgs, null, null, queryOrderBy, queryLimit);
                    while (c.moveToNext()) {
                        items.add(it.fromCursor(c));
                    }
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "queryRecentOrFavor exception " + e);
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return items;
    }

    /**
     * Merges up to cursor favourite articles and up to cursor favourite essays under the
     * "__favor__" category, marks cached bodies, sorts with CellComparator(1) and copies at most
     * cursor of them into a new list.
     */
    public List<CacheItem> queryFavor(long topCursor, int cursor) {
        List<CacheItem> cells = new ArrayList<>();
        for (ArticleItem item : queryList(this.articleListener, null, topCursor, cursor)) {
            cells.add(new CacheItem("__favor__", item.mBehotTime, item));
        }
        for (Essay essay : queryList(this.essayListener, null, topCursor, cursor)) {
            cells.add(new CacheItem("__favor__", essay.mBehotTime, essay));
        }
        fillContentLoadStatus(cells);
        Collections.sort(cells, new CellComparator(1));
        List<CacheItem> sub = new ArrayList<>();
        try {
            sub.addAll(cells.subList(0, Math.min(cursor, cells.size())));
        } catch (Exception e) {
            String str = "DBHelper";
            Logger.e(str, "exception in queryFavor : " + e.toString());
        }
        return sub;
    }

    /**
     * Saves essay rows only, with no category and no refresh, so no list rows are written and
     * nothing is removed from cells.
     */
    public synchronized void saveEssayList(List<CacheItem> cells) {
        if (cells != null) {
            if (!cells.isEmpty() && this.db.isOpen()) {
                try {
                    this.db.beginTransaction();
                    insertEssayList(cells, null, false);
                    this.db.setTransactionSuccessful();
                } finally {
                    closeCursorAndEndTransaction(null, this.db);
                }
            }
        }
    }

    /**
     * Upserts essay rows keyed only by item_id, which holds the essay's groupId, merging stored
     * user flags and counts the same way as articles. With a category it also upserts the essay's
     * type-3 list row, and on refresh removes disliked essays from the caller's list.
     */
    private void insertEssayList(List<CacheItem> cells, String category, boolean refresh) {
        if (cells != null && !cells.isEmpty()) {
            Cursor c = null;
            String[] fields = new String[]{"user_repin", "user_digg", "user_bury", "digg_count", "bury_count", "user_repin_time", "behot_time", "user_dislike", "read_timestamp"};
            String[] whereArgs = new String[]{"0"};
            String[] categoryWhere = new String[]{"0", category, String.valueOf(3)};
            long now = System.currentTimeMillis();
            try {
                Iterator<CacheItem> iter = cells.iterator();
                while (iter.hasNext()) {
                    CacheItem cell = (CacheItem) iter.next();
                    Essay item = null;
                    if (cell != null) {
                        item = cell.mEssay;
                    }
                    if (item != null) {
                        item.userRepin = false;
                        item.mStatsTimestamp = now;
                        whereArgs[0] = String.valueOf(item.groupId);
                        c = this.db.query("v30_essay", fields, "item_id=?", whereArgs, null, null, null, "1");
                        boolean exists = false;
                        long maxBehotTime = 0;
                        if (c.moveToNext()) {
                            exists = true;
                            item.userRepin = c.getInt(0) > 0;
                            if (c.getInt(1) > 0) {
                                item.userDigg = true;
                            }
                            if (c.getInt(2) > 0) {
                                item.userBury = true;
                            }
                            int digg = c.getInt(3);
                            int bury = c.getInt(4);
                            if (digg > item.diggCount) {
                                item.diggCount = digg;
                            }
                            if (bury > item.buryCount) {
                                item.buryCount = bury;
                            }
                            item.userRepinTime = c.getLong(5);
                            maxBehotTime = c.getLong(6);
                            item.userDislike = c.getInt(7) > 0;
                            item.mReadTimestamp = c.getLong(8);
                        }
                        c.close();
                        c = null;
                        // essayValues leaves out max_behot_time, so it is added only when the
                        // stored value is larger; a new row therefore keeps the column default of
                        // 0.
                        ContentValues values = essayValues(item, exists);
                        if (maxBehotTime > item.mBehotTime) {
                            values.put("max_behot_time", Long.valueOf(maxBehotTime));
                        }
                        if (exists) {
                            this.db.update("v30_essay", values, "item_id=?", whereArgs);
                        } else {
                            this.db.insert("v30_essay", null, values);
                        }
                        if (!StringUtils.isEmpty(category)) {
                            categoryWhere[0] = item.getItemKey();
                            ContentValues cellValues = new ContentValues();
                            cellValues.put("cate_behot_time", Long.valueOf(cell.mCateBehotTime));
                            cellValues.put("cell_type", Integer.valueOf(3));
                            cellValues.put("cell_data", cell.mCellData);
                            if (this.db.update("v30_category_list", cellValues, "cell_id =?  AND category =?  AND cell_type =?", categoryWhere) <= 0) {
                                cellValues.put("category", category);
                                cellValues.put("cell_id", item.getItemKey());
                                this.db.insert("v30_category_list", null, cellValues);
                            }
                        }
                        if (refresh && item.userDislike) {
                            iter.remove();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "insert essay list exception: " + e);
            } finally {
                closeCursor(c);
            }
        }
    }

    /**
     * Hands the essays to the base favourites save through the essay table adapter; null or empty
     * lists are ignored.
     */
    public void pushEssays(List<Essay> essays) {
        if (essays != null && !essays.isEmpty()) {
            saveFavorList(this.essayListener, essays);
        }
    }

    /**
     * Empties every category list and every stored range; articles and details remain until
     * pruning or clearArticles removes them.
     */
    public synchronized void clearCategoryList() {
        if (ensureDbOpen()) {
            Logger.w("DBHelper", "clear article category list");
            try {
                this.db.delete("v30_category_list", null, null);
                this.db.delete("article_category", null, null);
            } catch (Exception e) {
                Logger.w("DBHelper", "clear article category list exception: " + e);
            }
        }
    }

    /**
     * Deletes every article not marked with user_repin equal to 1, then clears from_stream on the
     * rows that remain.
     */
    public synchronized void clearArticles() {
        if (ensureDbOpen()) {
            try {
                this.db.delete("v30_article", "user_repin != 1", null);
                ContentValues values = new ContentValues();
                values.put("from_stream", Integer.valueOf(0));
                this.db.update("v30_article", values, null, null);
            } catch (Exception e) {
                Logger.w("DBHelper", "clear data exception: " + e);
            }
        }
    }

    /**
     * Posts a generic op 1 with the item kind, both ids and read_timestamp; key 1 is not one this
     * class's applyItemAction switches on.
     */
    public void queueReadState(SpipeItem item) {
        if (item != null) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(1));
            values.put("op_item_type", Integer.valueOf(item.getItemType().getValue()));
            values.put("item_id", Long.valueOf(item.groupId));
            values.put("group_item_id", Long.valueOf(item.mItemId));
            values.put("read_timestamp", Long.valueOf(item.mReadTimestamp));
            postContentValues(values);
        }
    }

    /**
     * Posts op 110 so the stored cell_data of one list row is replaced later; cells without an id
     * or data are ignored.
     */
    public void queueCellUpdate(CacheItem cell) {
        if (!(cell == null || StringUtils.isEmpty(cell.mCellId) || StringUtils.isEmpty(cell.mCellData))) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(110));
            values.put("cell_type", Integer.valueOf(cell.mCellType));
            values.put("category", cell.mCategory);
            values.put("cell_id", cell.mCellId);
            values.put("cell_data", cell.mCellData);
            postContentValues(values);
        }
    }

    /**
     * Posts the full updatable article column set, without the key columns, together with op 1 and
     * the ids used to find the row.
     */
    public void queueArticleOp(ArticleItem item) {
        if (item != null && item.groupId > 0) {
            ContentValues values = articleValues(item, true);
            values.put("ss_op_key", Integer.valueOf(1));
            values.put("op_item_type", Integer.valueOf(ArticleCallback.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(item.groupId));
            values.put("group_item_id", Long.valueOf(item.mItemId));
            postContentValues(values);
        }
    }

    /**
     * Posts op 115 with the group id only, so the handler's item_id defaults to 0; a zero
     * impression time is posted but not merged.
     */
    public void queueImpressionTime(ArticleItem item) {
        if (item != null) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(115));
            values.put("impression_timestamp", Long.valueOf(item.mImpressionTimestamp));
            values.put("group_id", Long.valueOf(item.groupId));
            postContentValues(values);
        }
    }

    /**
     * Posts only the stats that carry information: a digg mark takes precedence over a bury mark,
     * counts are sent when zero or more, and strings when non-empty. If none qualifies nothing is
     * posted, and stats_timestamp is added only with real changes.
     */
    public void queueArticleStats(ArticleInfo info) {
        if (info != null && info.groupId > 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(1));
            values.put("op_item_type", Integer.valueOf(ArticleCallback.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(info.groupId));
            values.put("group_item_id", Long.valueOf(info.mItemId));
            boolean save = false;
            if (info.userDigg) {
                values.put("user_digg", Integer.valueOf(toInt(info.userDigg)));
                save = true;
            } else if (info.userBury) {
                values.put("user_bury", Integer.valueOf(toInt(info.userBury)));
                save = true;
            }
            if (info.diggCount >= 0) {
                values.put("digg_count", Integer.valueOf(info.diggCount));
                save = true;
            }
            if (info.buryCount >= 0) {
                values.put("bury_count", Integer.valueOf(info.buryCount));
                save = true;
            }
            if (!StringUtils.isEmpty(info.mShareUrl)) {
                values.put("share_url", info.mShareUrl);
                save = true;
            }
            if (!StringUtils.isEmpty(info.mDisplayUrl)) {
                values.put("display_url", info.mDisplayUrl);
                save = true;
            }
            if (!StringUtils.isEmpty(info.mDisplayTitle)) {
                values.put("display_title", info.mDisplayTitle);
                save = true;
            }
            if (save) {
                values.put("stats_timestamp", Long.valueOf(System.currentTimeMillis()));
                postContentValues(values);
            }
        }
    }

    /**
     * The parameters are written as they stand, articleItemId into item_id and articleGroupId into
     * group_item_id; a negative count or a non-positive articleItemId is ignored.
     */
    public void queueComments(long articleItemId, long articleGroupId, int count) {
        if (articleItemId > 0 && articleGroupId >= 0 && count >= 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(1));
            values.put("op_item_type", Integer.valueOf(ArticleCallback.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(articleItemId));
            values.put("group_item_id", Long.valueOf(articleGroupId));
            values.put("comment_count", Integer.valueOf(count));
            postContentValues(values);
        }
    }

    /**
     * isTcTime picks which load-time column gets the value; the same guards as queueComments
     * apply.
     */
    public void queueLoadTime(long articleItemId, long articleGroupId, long loadTime, boolean isTcTime) {
        if (articleItemId > 0 && articleGroupId >= 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(1));
            values.put("op_item_type", Integer.valueOf(ArticleCallback.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(articleItemId));
            values.put("group_item_id", Long.valueOf(articleGroupId));
            if (isTcTime) {
                values.put("web_tc_loadtime", Long.valueOf(loadTime));
            } else {
                values.put("web_type_loadtime", Long.valueOf(loadTime));
            }
            postContentValues(values);
        }
    }

    /**
     * Posts op 106, which deletes this word for the type, or every word of the type when the word
     * is null or empty.
     */
    public synchronized void queueSearchWord(int type, String searchWord) {
        if (ensureDbOpen()) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(106));
            values.put("type", Integer.valueOf(type));
            values.put("search_word", searchWord);
            postContentValues(values);
        }
    }

    /**
     * Posts op 106 with an empty word, which the handler widens to a delete of every word of this
     * type.
     */
    public synchronized void clearSearchHistory(int type) {
        if (ensureDbOpen()) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(106));
            values.put("type", Integer.valueOf(type));
            values.put("search_word", "");
            postContentValues(values);
        }
    }

    /**
     * Returns up to limit words of one type, newest first; errors yield the words read so far.
     */
    public synchronized List<String> querySearchWords(int type, int limit) {
        List<String> words = new ArrayList<>();
        if (ensureDbOpen()) {
            Cursor c = null;
            try {
                String[] fields = new String[]{"type", "search_word", "timestamp"};
                c = this.db.query("search_word", fields, "type=?", new String[]{String.valueOf(type)}, null, null, "timestamp DESC", String.valueOf(limit));
                while (c.moveToNext()) {
                    words.add(c.getString(c.getColumnIndex("search_word")));
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "get city list error:" + e);
            } finally {
                closeCursor(c);
            }
        }
        return words;
    }

    /**
     * Returns the id of the newest row with this type and word, or -1 when there is none, the
     * database will not open, or the query fails; op 105 uses -1 to choose insert over update.
     */
    public synchronized long querySearchWordId(int type, String searchword) {
        long id = -1;
        if (ensureDbOpen()) {
            Cursor c = null;
            try {
                String[] fields = new String[]{"id", "type", "search_word"};
                String[] args = new String[]{String.valueOf(type), searchword};
                c = this.db.query("search_word", fields, "type=? and search_word=?", args, null, null, "timestamp DESC");
                if (c.getCount() >= 1) {
                    c.moveToFirst();
                    id = c.getLong(c.getColumnIndex("id"));
                }
            } catch (Exception e) {
                Logger.w("DBHelper", "get search word list error:" + e);
            } finally {
                closeCursor(c);
            }
        }
        return id;
    }

    /**
     * Posts op 105 to insert or refresh a word. An empty word throws inside the try, so it is only
     * logged and nothing is posted.
     */
    public synchronized void insertSearchWord(int type, String searchword, long time) {
        if (ensureDbOpen()) {
            try {
                ContentValues values = new ContentValues();
                values.put("ss_op_key", Integer.valueOf(105));
                values.put("type", Integer.valueOf(type));
                if (StringUtils.isEmpty(searchword)) {
                    throw new IllegalArgumentException("searchword is empty");
                }
                values.put("search_word", searchword);
                values.put("timestamp", Long.valueOf(time));
                postContentValues(values);
            } catch (Exception e) {
                Logger.w("DBHelper", "insert detail exception: " + e);
            }
        }
    }

    /**
     * Reads by position in articleColumns order, so the cursor must start with exactly those 52
     * columns, as it does in loadArticle and articleListQuery.
     */
    protected ArticleItem buildArticle(Cursor c) {
        long groupId = c.getLong(0);
        long itemId = c.getLong(1);
        int aggrType = c.getInt(2);
        ArticleItem item = new ArticleItem(groupId, itemId, aggrType);
        item.mTag = c.getString(3);
        item.mLevel = c.getInt(4);
        item.mBehotTime = c.getLong(5);
        item.mShareUrl = c.getString(6);
        item.diggCount = c.getInt(7);
        item.buryCount = c.getInt(8);
        item.repinCount = c.getInt(9);
        item.mCommentCount = c.getInt(10);
        item.userDigg = c.getLong(11) > 0;
        item.userBury = c.getLong(12) > 0;
        item.userRepin = c.getLong(13) > 0;
        item.userRepinTime = c.getLong(14);
        item.mSource = c.getString(15);
        item.mTitle = c.getString(16);
        item.mUrl = c.getString(17);
        item.mCity = c.getString(18);
        item.mKeywords = c.getString(19);
        item.mPublishTime = c.getLong(20);
        item.mHot = c.getInt(21);
        // column 22 ("tip") is not read
        item.mHasImage = c.getInt(23) > 0;
        item.mHasVideo = c.getInt(24) > 0;
        item.mAbstract = c.getString(25);
        String imageList = c.getString(26);
        String commentJson = c.getString(27);
        String largeImageJson = c.getString(28);
        String middleImageJson = c.getString(29);
        item.mGroupType = c.getInt(30);
        item.mSubjectLabel = c.getString(31);
        item.mItemVersion = c.getLong(32);
        item.mSubjectGroupId = c.getLong(33);
        item.mArticleType = c.getInt(34);
        item.mArticleSubType = c.getInt(35);
        item.mArticleUrl = c.getString(36);
        item.mArticleAltUrl = c.getString(37);
        item.mDisplayUrl = c.getString(38);
        item.mDisplayTitle = c.getString(39);
        item.mPreloadWeb = c.getInt(40);
        item.mBanComment = c.getInt(41) > 0;
        item.mNatantLevel = c.getInt(42);
        item.mGroupFlags = c.getInt(43);
        item.mTcHeadText = c.getString(44);
        item.mOpenUrl = c.getString(45);
        item.mReadTimestamp = c.getLong(46);
        item.mWebTypeLoadTime = c.getLong(47);
        item.mWebTcLoadTime = c.getLong(48);
        item.mStatsTimestamp = c.getLong(49);
        item.userDislike = c.getInt(50) > 0;
        item.mExtJson = c.getString(51);
        item.parseExtJson();
        // Each JSON field is reset to "" and set back only when its string parses into an object,
        // so articleValues writes back only strings that parsed; a bad stored string is replaced
        // with "" on the next save.
        item.mImageListJson = "";
        item.mImageList = null;
        if (!StringUtils.isEmpty(imageList)) {
            try {
                item.parseImageList(new JSONArray(imageList));
            } catch (Exception e) {
                Logger.v("DBHelper", "parse image_list exception: " + e);
            }
        }
        item.mCommentJson = "";
        if (!StringUtils.isEmpty(commentJson)) {
            try {
                item.parseComment(new JSONObject(commentJson));
                if (item.mComment != null) {
                    item.mCommentJson = commentJson;
                }
            } catch (Exception e) {
            }
        }
        item.mLargeImageJson = "";
        if (!StringUtils.isEmpty(largeImageJson)) {
            try {
                JSONArray array = new JSONArray(largeImageJson);
                if (array.length() > 0) {
                    // Only the first element of the stored array becomes the large image.
                    item.mLargeImage = ImageInfo.fromJson(array.getJSONObject(0), true);
                    if (item.mLargeImage != null) {
                        item.mLargeImageJson = largeImageJson;
                    }
                }
            } catch (Exception e) {
            }
        }
        item.mMiddleImageJson = "";
        if (!StringUtils.isEmpty(middleImageJson)) {
            try {
                item.mMiddleImage = ImageInfo.fromJson(new JSONObject(middleImageJson), false);
                if (item.mMiddleImage != null) {
                    item.mMiddleImageJson = middleImageJson;
                }
            } catch (Exception e) {
            }
        }
        return item;
    }

    @Override
    protected ContentValues articleValues(SpipeItem item, boolean update) {
        if (item instanceof ArticleItem) {
            return articleValues((ArticleItem) item, update);
        }
        if (item instanceof Essay) {
            return essayValues((Essay) item, update);
        }
        return null;
    }

    protected ContentValues articleValues(ArticleItem item, boolean update) {
        return articleValues(item, update, false);
    }

    /**
     * With update set the key columns item_id, key and group_item_id, and behot_time, are left out
     * so an UPDATE never changes them; INSERTs include them. user_dislike and read_timestamp are
     * never written here, so callers put them explicitly when they must change.
     */
    protected ContentValues articleValues(ArticleItem item, boolean update, boolean fromStream) {
        ContentValues values = new ContentValues();
        if (!update) {
            values.put("item_id", Long.valueOf(item.groupId));
            values.put("key", item.getItemKey());
            values.put("group_item_id", Long.valueOf(item.mItemId));
            values.put("behot_time", Long.valueOf(item.mBehotTime));
        }
        values.put("aggr_type", Integer.valueOf(item.aggrType));
        if (fromStream) {
            values.put("from_stream", Integer.valueOf(1));
        }
        // Always equals behot_time here; saveArticleRows overrides it with a larger stored value.
        values.put("max_behot_time", Long.valueOf(item.mBehotTime));
        values.put("tag", item.mTag);
        values.put("level", Integer.valueOf(item.mLevel));
        values.put("share_url", item.mShareUrl);
        values.put("digg_count", Integer.valueOf(item.diggCount));
        values.put("bury_count", Integer.valueOf(item.buryCount));
        values.put("repin_count", Integer.valueOf(item.repinCount));
        values.put("comment_count", Integer.valueOf(item.mCommentCount));
        values.put("user_digg", Integer.valueOf(toInt(item.userDigg)));
        values.put("user_bury", Integer.valueOf(toInt(item.userBury)));
        values.put("user_repin", Boolean.valueOf(item.userRepin));
        values.put("user_repin_time", Long.valueOf(item.userRepinTime));
        values.put("source", item.mSource);
        values.put("title", item.mTitle);
        values.put("url", item.mUrl);
        values.put("city", item.mCity);
        values.put("keywords", item.mKeywords);
        values.put("publish_time", Long.valueOf(item.mPublishTime));
        values.put("hot", Integer.valueOf(item.mHot));
        values.put("has_image", Integer.valueOf(toInt(item.mHasImage)));
        values.put("has_video", Integer.valueOf(toInt(item.mHasVideo)));
        values.put("abstract", item.mAbstract);
        values.put("image_list", item.mImageListJson);
        values.put("comment_json", item.mCommentJson);
        values.put("large_image_json", item.mLargeImageJson);
        values.put("middle_image_json", item.mMiddleImageJson);
        values.put("group_type", Integer.valueOf(item.mGroupType));
        values.put("subject_label", item.mSubjectLabel);
        values.put("item_version", Long.valueOf(item.mItemVersion));
        values.put("subject_group_id", Long.valueOf(item.mSubjectGroupId));
        values.put("article_type", Integer.valueOf(item.mArticleType));
        values.put("article_sub_type", Integer.valueOf(item.mArticleSubType));
        values.put("article_url", item.mArticleUrl);
        values.put("article_alt_url", item.mArticleAltUrl);
        values.put("display_url", item.mDisplayUrl);
        values.put("display_title", item.mDisplayTitle);
        values.put("preload_web", Integer.valueOf(item.mPreloadWeb));
        values.put("ban_comment", Integer.valueOf(toInt(item.mBanComment)));
        values.put("natant_level", Integer.valueOf(item.mNatantLevel));
        values.put("group_flags", Integer.valueOf(item.mGroupFlags));
        values.put("tc_head_text", item.mTcHeadText);
        values.put("open_url", item.mOpenUrl);
        values.put("stats_timestamp", Long.valueOf(item.mStatsTimestamp));
        // Rebuilds mExtJson from the item's fields before reading it, so the stored ext_json
        // follows the current field values.
        item.buildExtJson();
        values.put("ext_json", item.mExtJson);
        return values;
    }

    /**
     * Reads by position in essayColumns order, so the cursor must start with exactly those 23
     * columns, as in essayListQuery.
     */
    Essay buildEssay(Cursor c) {
        long itemId = c.getLong(0);
        Essay item = new Essay(itemId);
        item.mTag = c.getString(1);
        item.mLevel = c.getInt(2);
        item.mBehotTime = c.getLong(3);
        item.mShareUrl = c.getString(4);
        item.diggCount = c.getInt(5);
        item.buryCount = c.getInt(6);
        item.repinCount = c.getInt(7);
        item.mCommentCount = c.getInt(8);
        item.userDigg = c.getLong(9) > 0;
        item.userBury = c.getLong(10) > 0;
        item.userRepin = c.getLong(11) > 0;
        item.userRepinTime = c.getLong(12);
        item.mContent = c.getString(13);
        item.mCreateTime = c.getLong(14);
        item.mLargeImage = ImageInfo.fromJsonString(c.getString(15));
        item.mMiddleImage = ImageInfo.fromJsonString(c.getString(16));
        String commentsJson = c.getString(17);
        item.mGroupFlags = c.getInt(18);
        item.mDisplayType = c.getInt(19);
        item.mStatsTimestamp = c.getLong(20);
        item.userDislike = c.getInt(21) > 0;
        item.mReadTimestamp = c.getLong(22);
        // The stored large image is flagged as large only when the essay's display type says so
        // and the image parsed.
        if (item.isLargeImage() && item.mLargeImage != null) {
            item.mLargeImage.mIsLarge = true;
        }
        // The comments JSON is kept only when it is a non-empty array; entries GodComment rejects
        // are dropped, and mGodComments stays unset when none survive. A parse failure leaves the
        // string empty.
        item.mGodCommentsJson = "";
        try {
            if (!StringUtils.isEmpty(commentsJson)) {
                JSONArray array = new JSONArray(commentsJson);
                int len = array == null ? 0 : array.length();
                if (array != null && len > 0) {
                    List<GodComment> comments = new ArrayList<>();
                    item.mGodCommentsJson = array.toString();
                    for (int index = 0; index < len; index++) {
                        GodComment godComment = GodComment.fromJson(array.getJSONObject(index));
                        if (godComment != null) {
                            comments.add(godComment);
                        }
                    }
                    if (comments.size() > 0) {
                        item.mGodComments = comments;
                    }
                }
            }
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * Returns null for a null essay. Update mode omits item_id and key; user_dislike,
     * read_timestamp and max_behot_time are never written, so an UPDATE keeps their stored values.
     */
    protected ContentValues essayValues(Essay item, boolean update) {
        if (item == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        if (!update) {
            values.put("item_id", Long.valueOf(item.groupId));
            values.put("key", item.getItemKey());
        }
        values.put("user_repin", Integer.valueOf(toInt(item.userRepin)));
        values.put("user_repin_time", Long.valueOf(item.userRepinTime));
        values.put("user_digg", Integer.valueOf(toInt(item.userDigg)));
        values.put("user_bury", Integer.valueOf(toInt(item.userBury)));
        values.put("tag", item.mTag);
        values.put("level", Integer.valueOf(item.mLevel));
        values.put("behot_time", Long.valueOf(item.mBehotTime));
        values.put("share_url", item.mShareUrl);
        values.put("digg_count", Integer.valueOf(item.diggCount));
        values.put("bury_count", Integer.valueOf(item.buryCount));
        values.put("repin_count", Integer.valueOf(item.repinCount));
        values.put("comment_count", Integer.valueOf(item.mCommentCount));
        values.put("content", item.mContent);
        values.put("create_time", Long.valueOf(item.mCreateTime));
        values.put("large_image", item.mLargeImageJson);
        values.put("middle_image", item.mMiddleImageJson);
        values.put("god_comments", item.mGodCommentsJson);
        values.put("group_flags", Integer.valueOf(item.mGroupFlags));
        values.put("display_type", Integer.valueOf(item.mDisplayType));
        values.put("stats_timestamp", Long.valueOf(item.mStatsTimestamp));
        return values;
    }

    /**
     * Posts op 103 for the update and for its sub-item if present; op 103 only rewrites rows that
     * already exist, so an update never stored is not added. A serialisation error drops both
     * silently.
     */
    public void queueUpdateItem(long listId, UpdateItem update) {
        if (update != null) {
            try {
                String itemStr = update.toJson().toString();
                ContentValues values = new ContentValues();
                values.put("ss_op_key", Integer.valueOf(103));
                values.put("user_id", Long.valueOf(listId));
                values.put("update_id", Long.valueOf(update.mUpdateId));
                values.put("refresh_time", Long.valueOf(update.mRefreshTime));
                values.put("item_json", itemStr);
                postContentValues(values);
                UpdateItem subUpdate = update.mSubItem;
                if (subUpdate != null) {
                    String subItemStr = subUpdate.toJson().toString();
                    ContentValues subValues = new ContentValues();
                    subValues.put("ss_op_key", Integer.valueOf(103));
                    subValues.put("user_id", Long.valueOf(listId));
                    subValues.put("update_id", Long.valueOf(subUpdate.mUpdateId));
                    subValues.put("refresh_time", Long.valueOf(subUpdate.mRefreshTime));
                    subValues.put("item_json", subItemStr);
                    postContentValues(subValues);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts op 113 so the forum is upserted later; null is ignored.
     */
    public void queueForum(ForumItem forum) {
        if (forum != null) {
            postOtherOp(113, forum);
        }
    }

    /**
     * Upserts one forum keyed by id, storing its JSON in extra; errors are logged.
     */
    private void saveForum(ForumItem forum) {
        try {
            if (forum != null) {
                if (ensureDbOpen()) {
                    ContentValues values = new ContentValues();
                    values.put("name", forum.mName);
                    values.put("extra", forum.toJson().toString());
                    values.put("fresh_time", Long.valueOf(forum.mFreshTime));
                    String[] args = new String[]{String.valueOf(forum.mId)};
                    int cnt = this.db.update("forum_item", values, "id=?", args);
                    if (cnt <= 0) {
                        values.put("id", Long.valueOf(forum.mId));
                        this.db.insert("forum_item", null, values);
                    } else {
                        return;
                    }
                    return;
                }
                return;
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "save forum exception: " + e.toString());
        }
    }

    /**
     * Replaces the whole forum table: every row is deleted, then the new list is written in one
     * transaction. A null or empty list leaves the table empty.
     */
    public synchronized void saveForumList(List<ForumItem> forums) {
        clearForumList();
        insertForumList(forums);
    }

    private void clearForumList() {
        if (ensureDbOpen()) {
            try {
                this.db.delete("forum_item", null, null);
            } catch (Exception e) {
                Logger.w("DBHelper", "clear forum list exception: " + e.toString());
            }
        }
    }

    /**
     * Upserts each forum by id inside one transaction; one ContentValues object is reused across
     * iterations.
     */
    private void insertForumList(List<ForumItem> forums) {
        if (forums != null) {
            if (!forums.isEmpty()) {
                try {
                    if (ensureDbOpen()) {
                        String[] args;
                        this.db.beginTransaction();
                        ContentValues values = new ContentValues();
                        for (ForumItem forum : forums) {
                            args = new String[]{String.valueOf(forum.mId)};
                            values.put("name", forum.mName);
                            values.put("extra", forum.toJson().toString());
                            values.put("fresh_time", Long.valueOf(forum.mFreshTime));
                            if (this.db.update("forum_item", values, "id=?", args) <= 0) {
                                values.put("id", Long.valueOf(forum.mId));
                                this.db.insert("forum_item", null, values);
                            }
                        }
                        this.db.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    Logger.w("DBHelper", "save forum list exception: " + e.toString());
                } finally {
                    closeCursorAndEndTransaction(null, this.db);
                }
            }
        }
    }

    /**
     * Posts op 112 so the cell is written by saveCell later.
     */
    public void queueCell(CacheItem cell) {
        postOtherOp(112, cell);
    }

    /**
     * Writes only cells with an id, a positive cate_behot_time, non-empty data and a supported
     * type. The update matches on cell id, the cell's own category and type, and the insert adds
     * those keys when no row matched.
     */
    private void saveCell(CacheItem cell) {
        if (cell != null && !StringUtils.isEmpty(cell.mCellId) && cell.mCateBehotTime > 0 && !StringUtils.isEmpty(cell.mCellData) && CacheItem.isSupportedCellType(cell.mCellType)) {
            String[] categoryWhere = new String[]{"0", cell.mCategory, "0"};
            categoryWhere[0] = cell.mCellId;
            categoryWhere[2] = String.valueOf(cell.mCellType);
            ContentValues cellValues = new ContentValues();
            cellValues.put("cate_behot_time", Long.valueOf(cell.mCateBehotTime));
            cellValues.put("cell_data", cell.mCellData);
            cellValues.put("ad_id", Long.valueOf(cell.getAdId()));
            if (this.db.update("v30_category_list", cellValues, "cell_id =?  AND category =?  AND cell_type =?", categoryWhere) <= 0) {
                cellValues.put("category", cell.mCategory);
                cellValues.put("cell_type", Integer.valueOf(cell.mCellType));
                cellValues.put("cell_id", cell.mCellId);
                this.db.insert("v30_category_list", null, cellValues);
            }
        }
    }

    /**
     * Returns the stored cell of one id, category and supported type, rebuilt from its cell_data,
     * or null when the arguments are invalid, nothing is stored, the data is empty,
     * parseCellContent rejects it, or an exception occurs.
     */
    public CacheItem queryCategoryCell(String cellId, String category, int cellType) {
        CacheItem item = null;
        if (StringUtils.isEmpty(cellId) || StringUtils.isEmpty(category) || !CacheItem.isSupportedCellType(cellType)) {
            return null;
        }
        Cursor cursor = null;
        try {
            if (!ensureDbOpen()) {
                return null;
            }
            String[] fields = new String[]{"cate_behot_time", "cell_type", "cell_id", "cell_data"};
            String[] categoryWhere = new String[]{cellId, category, String.valueOf(cellType)};
            cursor = this.db.query("v30_category_list", fields, "cell_id =?  AND category =?  AND cell_type =?", categoryWhere, null, null, null, "1");
            while (cursor.moveToNext()) {
                long time = cursor.getLong(0);
                int type = cursor.getInt(1);
                if (type == cellType) {
                    String id = cursor.getString(2);
                    if (!(StringUtils.isEmpty(id) || !cellId.equals(id))) {
                        String embedData = cursor.getString(3);
                        if (!StringUtils.isEmpty(embedData)) {
                            CacheItem cell = new CacheItem(cellType, category, time);
                            JSONObject obj = new JSONObject(embedData);
                            if (CacheItem.parseCellContent(cell, obj)) {
                                CacheItem.parseCellCommon(cell, obj, false);
                                item = cell;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("DBHelper", "query category others exception: " + e);
        } finally {
            closeCursor(cursor);
        }
        return item;
    }

    /**
     * Opens "article.db" at schema version 31.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, "article.db", null, 31);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )");
                db.execSQL(" CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, image_detail TEXT, thumb_image TEXT )");
                db.execSQL("CREATE TABLE v30_category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, category VARCHAR NOT NULL, cell_id VARCHAR NOT NULL, cell_type INTEGER NOT NULL DEFAULT -1, cell_data TEXT, ad_id INTEGER DEFAULT 0, cate_behot_time INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL("CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)");
                db.execSQL("CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)");
                db.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
                db.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");
                db.execSQL("CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)");
                db.execSQL("CREATE TABLE v30_essay ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER,user_repin INTEGER,user_repin_time INTEGER, content TEXT, create_time INTEGER, large_image TEXT, middle_image TEXT, god_comments TEXT, group_flags INTERGER NOT NULL DEFAULT 0, display_type INTERGER NOT NULL DEFAULT 0, stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL("CREATE TABLE city (name VARCHAR NOT NULL, pinyin VARCHAR NOT NULL )");
                db.execSQL("CREATE INDEX idx_essay ON v30_essay (item_id)");
                db.execSQL("CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)");
                db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, group_item_id, action) );");
                db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
                db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
                db.execSQL("CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0  )");
                db.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                db.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL("CREATE TABLE forum_item ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, extra TEXT, fresh_time INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                db.execSQL(" CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )");
                db.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");
                db.execSQL(" CREATE TABLE v27_entry ( id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, name VARCHAR NOT NULL, description VARCHAR, icon VARCHAR, subscribe_count INTEGER NOT NULL DEFAULT 0, tip_new INTEGER NOT NULL DEFAULT 0, is_subscribe INTEGER NOT NULL DEFAULT 0, wap_url VARCHAR, group_id INTEGER NOT NULL DEFAULT 0, ext_json VARCHAR )");
                db.execSQL(" CREATE TABLE v27_entry_group_meta ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, list_order INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL(" CREATE TABLE v27_entry_group ( e_group_id INTEGER NOT NULL, e_entry_id INTEGER NOT NULL, e_list_order INTEGER NOT NULL DEFAULT 0, e_int_value INTEGER, e_str_value VARCHAR, e_time_value INTEGER, e_ext_json VARCHAR,  PRIMARY KEY (e_group_id, e_entry_id) )");
                db.execSQL(" CREATE TABLE misc_kv ( name VARCHAR PRIMARY KEY, int_value INTEGER, str_value VARCHAR, time_value INTEGER, ext_json VARCHAR )");
            } catch (Exception e) {
                Logger.e("DBHelper", "create db exception " + e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                migrate(db, oldVersion, newVersion);
            } catch (Exception e) {
                Logger.e("DBHelper", "onUpgrade " + oldVersion + " to " + newVersion + " exception: " + e);
            }
        }

        /**
         * Steps are cumulative: each block runs when the old version predates it, so upgrading
         * from version 10 runs every block from "< 11" onward in order.
         */
        private void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                db.execSQL("DROP TABLE IF EXISTS detail");
                db.execSQL("DROP TABLE IF EXISTS article");
            }
            if (oldVersion < 11) {
                db.execSQL("DROP TABLE IF EXISTS category");
            }
            if (oldVersion < 12) {
                db.execSQL("CREATE TABLE city (name VARCHAR NOT NULL, pinyin VARCHAR NOT NULL )");
            }
            if (oldVersion < 15) {
                db.execSQL("CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0  )");
            }
            if (oldVersion < 22) {
                db.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                db.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
            }
            if (oldVersion < 23) {
                db.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                db.execSQL(" CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )");
                db.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");
            }
            // Databases created below 22 get update_item with reason already in the "< 22" step,
            // so only versions 22 and 23 need the column added.
            if (oldVersion < 24 && oldVersion >= 22) {
                db.execSQL("ALTER TABLE update_item ADD COLUMN reason VARCHAR");
            }
            if (oldVersion < 25) {
                db.execSQL("DROP TABLE IF EXISTS essay");
                db.execSQL("DROP TABLE IF EXISTS image");
                db.execSQL("DROP TABLE IF EXISTS essay_category");
                db.execSQL("DROP TABLE IF EXISTS image_category");
                db.execSQL("DROP TABLE IF EXISTS info_article");
                db.execSQL("DROP TABLE IF EXISTS info_essay");
                db.execSQL("DROP TABLE IF EXISTS info_detail");
                db.execSQL("DROP TABLE IF EXISTS info_category_list");
                db.execSQL("DROP TABLE IF EXISTS info_category_refresh");
                db.execSQL("DROP TABLE IF EXISTS info_entry");
                db.execSQL("DROP TABLE IF EXISTS info_group_entry");
                db.execSQL("DROP TABLE IF EXISTS info_city_entry");
                db.execSQL("DROP TABLE IF EXISTS tag_list");
            }
            if (oldVersion < 27) {
                db.execSQL(" CREATE TABLE v27_entry ( id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, name VARCHAR NOT NULL, description VARCHAR, icon VARCHAR, subscribe_count INTEGER NOT NULL DEFAULT 0, tip_new INTEGER NOT NULL DEFAULT 0, is_subscribe INTEGER NOT NULL DEFAULT 0, wap_url VARCHAR, group_id INTEGER NOT NULL DEFAULT 0, ext_json VARCHAR )");
                db.execSQL(" CREATE TABLE v27_entry_group_meta ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, list_order INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL(" CREATE TABLE v27_entry_group ( e_group_id INTEGER NOT NULL, e_entry_id INTEGER NOT NULL, e_list_order INTEGER NOT NULL DEFAULT 0, e_int_value INTEGER, e_str_value VARCHAR, e_time_value INTEGER, e_ext_json VARCHAR,  PRIMARY KEY (e_group_id, e_entry_id) )");
                db.execSQL(" CREATE TABLE misc_kv ( name VARCHAR PRIMARY KEY, int_value INTEGER, str_value VARCHAR, time_value INTEGER, ext_json VARCHAR )");
                db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
            }
            if (oldVersion < 29) {
                db.execSQL("CREATE TABLE forum_item ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, extra TEXT, fresh_time INTEGER NOT NULL DEFAULT 0 )");
            }
            // Rebuilds the v30 article, detail, essay and category-list tables with their indexes,
            // and recreates both item-action tables empty.
            if (oldVersion < 31) {
                Logger.w("DBHelper", "upgrade v30");
                db.execSQL("DROP TABLE IF EXISTS new_article");
                db.execSQL("CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )");
                db.execSQL("CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)");
                db.execSQL("CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)");
                db.execSQL("CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)");
                db.execSQL("DROP TABLE IF EXISTS new_detail");
                db.execSQL(" CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, image_detail TEXT, thumb_image TEXT )");
                db.execSQL("DROP TABLE IF EXISTS v25_essay");
                db.execSQL("CREATE TABLE v30_essay ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER,user_repin INTEGER,user_repin_time INTEGER, content TEXT, create_time INTEGER, large_image TEXT, middle_image TEXT, god_comments TEXT, group_flags INTERGER NOT NULL DEFAULT 0, display_type INTERGER NOT NULL DEFAULT 0, stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL("CREATE INDEX idx_essay ON v30_essay (item_id)");
                db.execSQL("CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)");
                db.execSQL("DROP TABLE IF EXISTS category_list");
                db.execSQL("CREATE TABLE v30_category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, category VARCHAR NOT NULL, cell_id VARCHAR NOT NULL, cell_type INTEGER NOT NULL DEFAULT -1, cell_data TEXT, ad_id INTEGER DEFAULT 0, cate_behot_time INTEGER NOT NULL DEFAULT 0 )");
                db.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
                db.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");
                db.execSQL("DROP TABLE IF EXISTS item_action");
                db.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, group_item_id, action) );");
                db.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
                db.execSQL("DROP TABLE IF EXISTS item_action_v3");
                db.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
                // article_category exists before this pass only from version 15 on, and its ranges
                // would describe list rows that the new empty v30_category_list does not hold; for
                // older versions it was just created empty above.
                if (oldVersion >= 15) {
                    try {
                        db.delete("article_category", null, null);
                    } catch (Exception e) {
                        Logger.w("DBHelper", "upgrade v30 exception " + oldVersion + " : " + e);
                    }
                }
            }
        }
    }
}
