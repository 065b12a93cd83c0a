/*
 * Exercises ArticleDbCache in a fresh Robolectric app. setUp clears the singleton field by
 * reflection, so each test works on a new instance. The helpers build news cells whose behot time,
 * group id and title follow a counter, each with item id equal to group id plus 1000. stored scans
 * up to 500 rows of the category for one group id. The tests save rows and read them newest first,
 * post digg and favorite actions that are applied asynchronously, and shrink the category to 200
 * rows while a favorite stays.
 */
package com.ss.android.sdk.minusscreen.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The article cache: a category's cells stored and read back, item state updates, expiry. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDbCacheTest {

    private ArticleDbCache cache;

    @Before
    public void setUp() throws Exception {
        // the cache is a process singleton; each test has a fresh app and data directory
        Field f = ArticleDbCache.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        // A null static makes getInstance build a new instance on its next call, which happens on
        // the following line.
        f.set(null, null);
        cache = ArticleDbCache.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ArticleItem article(long groupId, String title) {
        // The item id is the group id plus 1000, so group 1 gets item 1001, which the first test
        // checks. The behot time equals the group id, so the stored order follows the ids.
        ArticleItem item = new ArticleItem(groupId, groupId + 1000, 0);
        item.mTitle = title;
        item.mBehotTime = groupId;
        item.diggCount = 3;
        return item;
    }

    /**
     * Gives count consecutive ids starting at from, with each cell's category time equal to its
     * id. For example, cells(1, 3) yields ids 1, 2 and 3.
     */
    private List<CacheItem> cells(long from, int count) {
        List<CacheItem> cells = new ArrayList<CacheItem>();
        for (long t = from; t < from + count; t++) {
            cells.add(new CacheItem("news", t, article(t, "a" + t)));
        }
        return cells;
    }

    private ArticleItem stored(long groupId) {
        // Reading 500 rows covers the 205 that the largest test stores. The method returns null
        // when no cell carries the group.
        for (CacheItem cell : cache.queryCategory(0, 500, "news", null, null)) {
            if (cell.mArticle != null && cell.mArticle.groupId == groupId) {
                return cell.mArticle;
            }
        }
        return null;
    }

    @Test
    public void storesCategoryAndReadsItBackNewestFirst() {
        List<CacheItem> cells = new ArrayList<CacheItem>();
        cells.add(new CacheItem("news", 100, article(1, "first")));
        Essay essay = new Essay(7);
        essay.mContent = "a joke";
        essay.mBehotTime = 150;
        cells.add(new CacheItem("news", 150, essay));
        cells.add(new CacheItem("news", 200, article(2, "second")));
        // Three cells with times 100, 150 and 200, one of them an essay, are saved in one batch.
        // Reading them back orders them by time descending: 200, 150, then 100.
        cache.saveArticleRows(cells, "news", 200, 100, true, null);

        boolean[] eof = new boolean[1];
        // eof and the long array are out-parameters filled by the query. Elsewhere null is passed
        // where the result is not needed.
        List<CacheItem> back = cache.queryCategory(0, 20, "news", eof, new long[1]);
        assertEquals(3, back.size());
        assertEquals("second", back.get(0).mArticle.mTitle);
        assertEquals("a joke", back.get(1).mEssay.mContent);
        assertEquals("first", back.get(2).mArticle.mTitle);
        assertEquals(1001, back.get(2).mArticle.mItemId);
        assertTrue("the stored range covers the whole list", eof[0]);
        assertTrue(cache.queryCategory(0, 20, "sports", null, null).isEmpty());
    }

    @Test
    public void diggBuryAndFavorStateReachTheStoredRow() throws Exception {
        cache.saveArticleRows(cells(1, 3), "news", 3, 1, true, null);
        ArticleItem item = article(2, "a2");
        item.userDigg = true;
        item.diggCount = 4;
        // The same item object is posted twice: first with action 1 after setting the digg, then
        // with action 4 after also setting the repin. The test expects action 4 to add the item to
        // the favorites.
        cache.postItemAction(1, System.currentTimeMillis(), item);
        item.userRepin = true;
        item.repinCount = 1;
        cache.postItemAction(4, System.currentTimeMillis(), item);

        long deadline = System.currentTimeMillis() + 5000;
        // The actions are applied asynchronously, so the test polls every 20 ms, for up to five
        // seconds, until the favorite list is non-empty. Only then does it read the stored row.
        while (cache.queryFavor(0, 10).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        ArticleItem back = stored(2);
        assertTrue(back.userDigg);
        assertEquals(4, back.diggCount);
        assertTrue(back.userRepin);
        // Group 1 was never part of an action, so its row must keep userDigg false. Only the row
        // with the matching group id changes.
        assertFalse(stored(1).userDigg);
        assertEquals(1, cache.queryFavor(0, 10).size());
        assertEquals(2, cache.queryFavor(0, 10).get(0).mArticle.groupId);
    }

    @Test
    public void oldRowsExpireButFavoritesStay() {
        cache.saveArticleRows(cells(1, 205), "news", 205, 1, true, null);
        ArticleItem favorite = article(1, "a1");
        List<ArticleItem> favorites = new ArrayList<ArticleItem>();
        favorites.add(favorite);
        // The single favorite is stored, and the call returns 1 for it.
        assertEquals(1, cache.updateFavorList(favorites));

        // Zeroing lastCleanTime makes the shrink due at once.
        cache.lastCleanTime = 0;
        cache.shrinkCacheIfDue();
        List<CacheItem> left = cache.queryCategory(0, 500, "news", null, null);
        // Of the 205 stored rows, 200 are kept. The five oldest (times 1 to 5) are removed,
        // leaving times 205 down to 6, newest first, while the favorite for group 1 remains in the
        // favorites.
        assertEquals(200, left.size());
        assertEquals(205, left.get(0).mCateBehotTime);
        assertEquals(6, left.get(199).mCateBehotTime);
        assertEquals(1, cache.queryFavor(0, 10).size());
    }
}
