/*
 * Robolectric tests that run the news feed fragment in a FragmentActivity against a local
 * NewsServer and check its tabs, loading and caching, images, refresh, paging, dislike menus,
 * night mode, item opening and offline start. setUp saves the SDK's static singletons and flags by
 * reflection, points the API base URL at the server, then calls start, which clears those statics,
 * initialises FeedSdk with the Host callback and adds the fragment. Tests poll with waitFor and
 * reach the visible list through shownList. Some tests call start again to stand for a process
 * restart, so started can hold several configs, and tearDown unregisters each before restoring the
 * saved statics.
 */
package com.ss.android.sdk.minusscreen.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.ss.android.common.app.ActivityTracker;
import com.ss.android.sdk.article.base.ApiConstants;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.app.AppHelper;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.minusscreen.MultiCategoryFragment;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.settings.CategoryManager;
import com.ss.android.sdk.minusscreen.feed.FeedCallback;
import com.ss.android.sdk.minusscreen.feed.FeedSdk;
import com.ss.android.sdk.minusscreen.feed.cache.FeedItemCache;
import com.ss.android.sdk.minusscreen.feed.pager.CategoryPagerAdapter;

import com.daltavio.cn.ZhongyuYun.ui.MainScreenTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.NewsServer;

/** The news feed as the host shows it: tabs of categories over lists loaded from the news server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Started in setUp and stopped in tearDown; the offline test stops it earlier, so tearDown's
     * stop runs a second time there.
     */
    private NewsServer server;
    /**
     * Replaced by each start, and tearDown destroys only the latest, so a test that restarts must
     * destroy the earlier activity itself first.
     */
    private ActivityController<FragmentActivity> activity;
    private MultiCategoryFragment feed;
    /** What the host was asked to open: source, title, url. */
    private final List<String> opened = new ArrayList<String>();

    /** The app's news SDK from before this test, put back after it; the settings that this test's starts made. */
    private final Map<Field, Object> before = new HashMap<>();
    /**
     * One entry per start call, so tearDown can take every config made here off ActivityTracker's
     * listeners, not just the last.
     */
    private final List<ArticleConfig> started = new ArrayList<>();

    /**
     * The app's SDK is started before the fields are read, so before holds its instances. The base
     * URL is set before start so that the fresh SDK's first requests reach the local server.
     */
    @Before
    public void setUp() throws Exception {
        // the Application's start of the news SDK is done before this test starts the SDK afresh
        MainScreenTestBase.startNewsSdk();
        for (Field f : sdkFields()) {
            // The fields are static, so get takes null as its target.
            before.put(f, f.get(null));
        }
        server = NewsServer.start();
        ApiConstants.setBaseUrl(server.getBaseUrl());
        start();
    }

    /** The SDK's instances and flags that a start of the process begins afresh. */
    private static Field[] sdkFields() throws NoSuchFieldException {
        // Every static that start clears and tearDown restores must be listed here; if any of
        // these names is missing, getDeclaredField throws NoSuchFieldException and setUp fails.
        Field[] fields = {ArticleConfig.class.getDeclaredField("instance"), SpipeData.class.getDeclaredField("sInstance"),
                FeedSdk.class.getDeclaredField("instance"), CategoryManager.class.getDeclaredField("sInstance"),
                ArticleDbCache.class.getDeclaredField("sInstance"), FeedItemCache.class.getDeclaredField("sInstance"),
                ActivityLauncher.class.getDeclaredField("sInited"), AppHelper.class.getDeclaredField("sNightMode"),
                FeedSdk.class.getDeclaredField("nightModeEnabled")};
        for (Field f : fields) {
            // Lets get and set reach fields that are not public.
            f.setAccessible(true);
        }
        return fields;
    }

    /** A start of the app's process: the SDK afresh, the feed in a screen. */
    private void start() throws Exception {
        // the SDK afresh; a new process's views start in the day mode, until the settings are read
        for (Field f : sdkFields()) {
            // A primitive boolean field cannot be set to null (set would throw
            // IllegalArgumentException), so flags get false and every other field gets null.
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        // the feed SDK alone, as its own host starts it (MinusScreenSdk turns its night map off)
        FeedSdk.setNightModeEnabled(true);
        FeedSdk.init(RuntimeEnvironment.getApplication(), "main", new Host(), false);
        // Taken right after init, so it is the config made by this start.
        started.add(ArticleConfig.getInstance());
        // setup takes the activity through create, start and resume, so it is ready to hold a
        // fragment.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        feed = new MultiCategoryFragment();
        // commitNow attaches the fragment at once, so feed.getView() is not null when start
        // returns.
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
    }

    /** The next tests go on with the app's SDK, and this test's settings follow no screens. */
    @After
    public void tearDown() throws Exception {
        activity.pause().stop().destroy();
        server.stop();
        // Later tests must not send requests to this test's stopped server.
        ApiConstants.setBaseUrl(ApiConstants.DEFAULT_BASE_URL);
        for (ArticleConfig config : started) {
            ActivityTracker.removeListener(config);
        }
        // Runs last, after the listeners are removed, so the app's own SDK objects are back for
        // the next test.
        for (Map.Entry<Field, Object> f : before.entrySet()) {
            f.getKey().set(null, f.getValue());
        }
    }

    /**
     * Up to 500 rounds, each sleeping 10 ms of real time and then advancing the main looper by 10
     * ms, so about five seconds on each clock. A condition that holds after three rounds returns
     * after about 30 ms. The final assert fails the test if the condition is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // the threads' time and the main looper's (animations, delayed tasks) go on together
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list of the page shown, once it has items. */
    private CategoryArticleFragment shownList() throws InterruptedException {
        ViewPager pager = (ViewPager) feed.getView().findViewById(R.id.jrtt_view_pager);
        // Each wait depends on the one before: the adapter needs pages before it has a fragment
        // for the current page, and that fragment needs items.
        waitFor(() -> pager.getAdapter().getCount() > 0);
        CategoryPagerAdapter adapter = (CategoryPagerAdapter) pager.getAdapter();
        waitFor(() -> adapter.getFragmentAt(pager.getCurrentItem()) != null);
        CategoryArticleFragment list = (CategoryArticleFragment) adapter.getFragmentAt(pager.getCurrentItem());
        // isLoading must also be false, so no load is still changing items when the list is
        // returned.
        waitFor(() -> list.items.size() > 0 && !list.isLoading);
        return list;
    }

    private static List<String> titles(List<CacheItem> items) {
        List<String> titles = new ArrayList<String>();
        for (CacheItem item : items) {
            // A cached item carries either an article or an essay, so an essay's content stands in
            // for its title.
            titles.add(item.mArticle != null ? item.mArticle.mTitle : item.mEssay.mContent);
        }
        return titles;
    }

    @Test
    public void categoriesShowAsTabs() throws Exception {
        ViewGroup strip = (ViewGroup) feed.getView().findViewById(R.id.jrtt_category_strip);
        // "recommended" at once, the server's four when its category list comes
        waitFor(() -> ((ViewGroup) strip.getChildAt(0)).getChildCount() == 5);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.jrtt_category_text)).getText().toString());
        }
        assertEquals("[推荐, 热点, 社会, 科技, 段子]", names.toString());
    }

    @Test
    public void aCategorysListIsLoadedFromTheServerAndCached() throws Exception {
        CategoryArticleFragment list = shownList();
        assertEquals("__all__", list.getCategoryName());
        List<String> shown = titles(list.items);
        // Twenty is the size of one page from the server, matching the 40 reached after one
        // load-more.
        assertEquals(20, shown.size());
        List<CacheItem> cached = ArticleDbCache.getInstance(RuntimeEnvironment.getApplication())
                .queryCategory(0, 50, "__all__", null, null);
        // Equal lists mean the cache keeps the same items in the same order as the screen.
        assertEquals(shown, titles(cached));
    }

    @Test
    public void cellsShowTheirItemsWithTheServersImages() throws Exception {
        CategoryArticleFragment list = shownList();
        // the fifth item is an article with three images
        list.listView.setSelection(list.listView.getHeaderViewsCount() + 4);
        waitFor(() -> {
            ImageView image = (ImageView) list.listView.getChildAt(0).findViewById(R.id.jrtt_image_first);
            // the server's images are 48 pixels wide, the placeholder 16
            return image != null && image.isShown() && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48;
        });
        TextView title = (TextView) list.listView.getChildAt(0).findViewById(R.id.jrtt_title);
        assertEquals(titles(list.items).get(4), title.getText().toString());
    }

    @Test
    public void pullToRefreshBringsNewerItems() throws Exception {
        CategoryArticleFragment list = shownList();
        server.publish("news_tech", "刚刚发布的新闻");
        list.pullToRefreshListView.setRefreshing();
        waitFor(() -> !list.isLoading && !list.pullToRefreshListView.isRefreshing());
        assertEquals("刚刚发布的新闻", titles(list.items).get(0));
        // Twenty from the first page plus the one just published.
        assertEquals(21, list.items.size());
    }

    @Test
    public void loadMoreBringsOlderItems() throws Exception {
        CategoryArticleFragment list = shownList();
        // Index 19 is the last item of the first page of twenty.
        long oldest = list.items.get(19).mCateBehotTime;
        // scrolled to the end of the list, past the second a list waits between loads
        Thread.sleep(1100);
        // Selecting the position after the last item scrolls to the list's end, which starts the
        // load.
        list.listView.setSelection(list.items.size());
        // Forty is two pages of twenty. The times must be the server's first 40 in order, so no
        // item is duplicated, skipped or reordered.
        waitFor(() -> list.items.size() == 40 && !list.isLoading);
        assertTrue(list.items.get(20).mCateBehotTime < oldest);
        assertEquals(server.times("__all__").subList(0, 40), cateTimes(list.items));
    }

    @Test
    public void dislikeRemovesTheItem() throws Exception {
        CategoryArticleFragment list = shownList();
        // With no scrolling yet, the child at the header count is the cell for items.get(0).
        View cell = list.listView.getChildAt(list.listView.getHeaderViewsCount());
        CacheItem item = list.items.get(0);
        String title = titles(list.items).get(0);
        cell.findViewById(R.id.jrtt_dislike_icon).performClick();
        // An article's dislike opens a Dialog, while the essay test below reads a PopupWindow
        // instead.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.jrtt_dislike_confirm).performClick();
        waitFor(() -> !list.items.contains(item));
        // gone from the cache too, and the server heard it
        waitFor(() -> !titles(ArticleDbCache.getInstance(RuntimeEnvironment.getApplication())
                .queryCategory(0, 50, "__all__", null, null)).contains(title));
        waitFor(() -> server.actions().contains("dislike " + item.mArticle.groupId));
    }

    @Test
    public void anEssayWithoutReasonsIsDislikedFromItsMenu() throws Exception {
        CategoryArticleFragment list = shownList();
        int index = 0;
        // Scans forward to the first essay; if there is none, get throws IndexOutOfBoundsException
        // and the test fails.
        while (list.items.get(index).mEssay == null) {
            index++;
        }
        CacheItem item = list.items.get(index);
        int position = list.listView.getHeaderViewsCount() + index;
        list.listView.setSelection(position);
        // Waits for the scroll to finish, so getChildAt(0) is that essay's cell.
        waitFor(() -> list.listView.getFirstVisiblePosition() == position);
        list.listView.getChildAt(0).findViewById(R.id.jrtt_dislike_icon).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.jrtt_dislike_tv).performClick();
        waitFor(() -> !list.items.contains(item));
        waitFor(() -> server.actions().contains("dislike " + item.mEssay.groupId));
    }

    @Test
    public void nightModeRecoloursTheFeed() throws Exception {
        CategoryArticleFragment list = shownList();
        TextView title = (TextView) list.listView.getChildAt(list.listView.getHeaderViewsCount()).findViewById(R.id.jrtt_title);
        int day = title.getCurrentTextColor();
        // Checks the day colour first, so the later change is known to come from the night mode.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.jrtt_ssxinzi1), day);
        AppEnvironment.getInstance().setNightMode(true);
        waitFor(() -> title.getCurrentTextColor() == RuntimeEnvironment.getApplication().getColor(R.color.jrtt_ssxinzi1_night));
    }

    @Test
    public void nightModeKeptOverARestartTurnsOffAndRecoloursTheFeed() throws Exception {
        // The night setting is made before the restart, and start clears only the listed statics,
        // so it must be read back from the stored settings.
        AppEnvironment.getInstance().setNightMode(true);
        activity.pause().stop().destroy();
        start();
        CategoryArticleFragment list = shownList();
        TextView title = (TextView) list.listView.getChildAt(list.listView.getHeaderViewsCount()).findViewById(R.id.jrtt_title);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.jrtt_ssxinzi1_night), title.getCurrentTextColor());
        AppEnvironment.getInstance().setNightMode(false);
        waitFor(() -> title.getCurrentTextColor() == RuntimeEnvironment.getApplication().getColor(R.color.jrtt_ssxinzi1));
    }

    @Test
    public void openingAnItemHandsItOn() throws Exception {
        CategoryArticleFragment list = shownList();
        int position = list.listView.getHeaderViewsCount();
        CacheItem item = list.items.get(0);
        // The item id passed is 0; the looper is then idled so that work posted by the click has
        // run before opened is checked.
        list.listView.performItemClick(list.listView.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened.size());
        // The message shows the recorded entry if the check fails.
        assertTrue(opened.get(0), opened.get(0).contains(item.mArticle.mTitle));
    }

    private static List<Long> cateTimes(List<CacheItem> items) {
        List<Long> times = new ArrayList<Long>();
        for (CacheItem item : items) {
            times.add(item.mCateBehotTime);
        }
        return times;
    }

    @Test
    public void withoutTheServerTheFeedShowsWhatWasCached() throws Exception {
        // The first run loads from the server and fills the cache; the restart then has no server,
        // so both the list and the tabs must come from what was stored.
        List<String> shown = titles(shownList().items);
        activity.pause().stop().destroy();
        server.stop();
        start();
        assertEquals(shown, titles(shownList().items));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) feed.getView().findViewById(R.id.jrtt_category_strip)).getChildAt(0);
        assertEquals("the categories too", 5, tabs.getChildCount());
    }

    /** The host's side: what the feed hands on. */
    private class Host implements FeedCallback {
        @Override
        public com.ss.android.common.util.SdkConfig getSdkConfig() {
            return null;
        }

        @Override
        public void openDetail(String source, String title, String keywords, String url, boolean direct) {
            // Joined with "|" so a test can look for the title inside one string.
            opened.add(source + "|" + title + "|" + url);
        }

        @Override
        public void onFeedRefresh() {
        }

        @Override
        public void onEventLogged(String category, String tag, String label, String value, boolean isAdLog) {
        }

        @Override
        public void setPushEnabled(boolean enabled) {
        }

        @Override
        public void onSdkInitialized() {
        }
    }
}
