package com.ss.android.sdk.minusscreen.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ss.android.common.app.ActivityTracker;
import com.ss.android.common.util.NetworkClient;
import com.ss.android.common.util.SdkConfig;
import com.ss.android.sdk.article.base.ApiConstants;
import com.ss.android.sdk.article.base.ArticleConfig;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.activity.CommentActivity;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.model.ArticleTips;
import com.ss.android.sdk.article.base.model.UrlItem;
import com.ss.android.sdk.minusscreen.app.AdsAppActivity;
import com.ss.android.sdk.minusscreen.common.db.ArticleDbCache;
import com.ss.android.sdk.minusscreen.common.entity.filter.CategoryFilter;
import com.ss.android.sdk.minusscreen.common.model.CacheItem;
import com.ss.android.sdk.minusscreen.common.model.ArticleItem;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.ss.android.sdk.minusscreen.common.model.CategoryItem;
import com.ss.android.sdk.minusscreen.common.model.Essay;
import com.ss.android.sdk.minusscreen.detail.article.DetailScrollView;
import com.ss.android.sdk.minusscreen.detail.ui.DetailActivity;
import com.ss.android.sdk.minusscreen.detail.ui.essay.EssayDetailActivity;
import com.ss.android.sdk.minusscreen.detail.ui.search.SearchActivity;

import com.daltavio.cn.ZhongyuYun.ui.MainScreenTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.NewsServer;

/** The article page, opened as the SDK's deep link opens it, against the news server's replacement. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {

    /**
     * A new server is started for each test. Tests add articles and essays to it, then read back
     * the item state, comments and actions it recorded.
     */
    private NewsServer server;

    @Before
    public void start() throws Exception {
        // the Application's start of the news SDK is done before this test starts the SDK afresh
        MainScreenTestBase.startNewsSdk();
        server = NewsServer.start();
        ApiConstants.setBaseUrl(server.getBaseUrl());
        // Boolean fields are reset to false and the others to null, since a primitive field cannot
        // hold null. Each singleton is then rebuilt on its next use instead of carrying state from
        // an earlier test.
        for (Field f : new Field[]{ArticleConfig.class.getDeclaredField("instance"),
                SpipeData.class.getDeclaredField("sInstance"), ActivityLauncher.class.getDeclaredField("sInited"),
                DetailSdk.class.getDeclaredField("instance"), ArticleDbCache.class.getDeclaredField("sInstance")}) {
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        Context context = RuntimeEnvironment.getApplication();
        // the detail SDK alone, as its own host starts it (MinusScreenSdk leaves its assets to itself)
        DetailSdk.preInit(true);
        DetailSdk.init(context, context.getPackageName(), new Host(), null, false);
    }

    @After
    public void stop() {
        // the next test's SDK starts afresh: this one's settings stop following the screens
        ActivityTracker.removeListener(ArticleConfig.getInstance());
        // The server is stopped even for a test that already stopped it itself.
        server.stop();
        ApiConstants.setBaseUrl(ApiConstants.DEFAULT_BASE_URL);
    }

    /** The host app's side of the SDK. */
    static class Host implements DetailHostConfig {
        @Override public void onSdkInitialized() { }
        @Override public Application getApplication() { return RuntimeEnvironment.getApplication(); }
        /**
         * No user is logged in, so every test runs as a signed-out reader. The comment screen test
         * relies on this.
         */
        @Override public boolean isLoggedIn() { return false; }
        @Override public Map<String, CategoryItem> getCategoryParam() { return null; }
        @Override public NetworkClient getNetworkClient() { return null; }
        @Override public SdkConfig getSdkConfig() { return null; }
        @Override public Context getHostParam() { return RuntimeEnvironment.getApplication(); }
    }

    /** Opens the SDK's deep link (localsdk://host?query) and returns the screen it starts. */
    static <T extends Activity> T open(Class<T> screen, String link) {
        // AdsAppActivity handles the ACTION_VIEW link by starting a screen. Robolectric records
        // that start instead of running it, so the intent is taken from the application's list of
        // started activities and built by hand.
        Robolectric.buildActivity(AdsAppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("localsdk://" + link))).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the link opens a screen", started);
        // The started intent must name exactly the expected class, not merely some screen.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Runs the main looper until the condition holds (the requests run on their own threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 500 rounds of idle plus a 10 ms sleep, giving a condition about
        // five seconds before the AssertionError. The condition is checked right after each idle,
        // so work posted to the main looper has already run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static WebView webView(Activity activity) {
        // Views are found by resource name through getIdentifier, so the tests name them as
        // strings. A name that is not in the resources resolves to 0.
        return activity.findViewById(activity.getResources().getIdentifier("jrtt_top_webview", "id",
                activity.getPackageName()));
    }

    static <T extends android.view.View> T view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** Opens the article and waits until its body is in the page and its comments are in. */
    DetailActivity openArticle(long id) throws Exception {
        DetailActivity activity = open(DetailActivity.class, "detail?groupid=" + id + "&item_id=" + id + "&aggr_type=1");
        final ShadowWebView web = shadowOf(webView(activity));
        // The page counts as open once HTML has been loaded into the WebView and the list shows
        // the first page of comments, min(20, the server's count). That is 20 of 25 or 2 of 2.
        await(() -> web.getLastLoadDataWithBaseURL() != null && comments(activity).size() == Math.min(20, server.comments(id).size()));
        return activity;
    }

    /** The comments the page's list shows. */
    public static List<UrlItem> comments(Activity activity) {
        return comments(activity, "jrtt_bottom_listview");
    }

    static List<UrlItem> comments(Activity activity, String listId) {
        ListView list = view(activity, listId);
        List<UrlItem> comments = new ArrayList<>();
        // Only UrlItem entries count as comments; other adapter rows, such as headers, are
        // skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof UrlItem) {
                comments.add((UrlItem) list.getAdapter().getItem(i));
            }
        }
        return comments;
    }

    @Test
    public void openedArticleShowsItsBodyWithThePageSettingsAndIsCached() throws Exception {
        // Font size 2 and night mode are set before opening, so the page's meta tags must carry
        // font_size l and night_mode 1.
        AppEnvironment.getInstance().setFontSizePref(2);
        AppEnvironment.getInstance().setNightMode(true);
        long id = server.addArticle("标题", "<p>正文</p>", 0);
        DetailActivity activity = openArticle(id);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView(activity)).getLastLoadDataWithBaseURL();
        assertTrue(page.data, page.data.contains("<body><p>正文</p><script type=\"text/javascript\" src=\"android.js\" >"));
        assertTrue(page.data, page.data.contains("<meta name=\"font_size\" content=\"l\" >"));
        assertTrue(page.data, page.data.contains("<meta name=\"night_mode\" content=\"1\" >"));
        // the page's scripts and style (the SDK's assets, or their copy in its files) sit beside it
        assertTrue(page.baseUrl, page.baseUrl.endsWith("article/?item_id=" + id + "&token=1"));
        // The cached body is looked up with a new ArticleItem that has the same group and item id
        // and aggr type 1. This matches the aggr_type in the link.
        ArticleItem item = new ArticleItem(id, id, 1);
        assertEquals("<p>正文</p>", ArticleDbCache.getInstance(activity).loadArticle(item, true).mContent);

        // the server gone, the article opens from the cache
        server.stop();
        // With the server stopped, the body can only come from the cache written by the first
        // open. No await is needed because the body is loaded during setup.
        activity = open(DetailActivity.class, "detail?groupid=" + id + "&item_id=" + id + "&aggr_type=1");
        assertTrue(shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data.contains("<p>正文</p>"));
    }

    @Test
    public void anArticleOfAFeedListOpensAtItsPlace() throws Exception {
        long first = server.addArticle("一", "<p>第一篇</p>", 0);
        long second = server.addArticle("二", "<p>第二篇</p>", 0);
        // the feed keeps the list it opens an article from, then hands the click on
        CategoryFilter list = new CategoryFilter();
        // The filter holds both articles, with position 1. It is registered under list type 1 and
        // category news_hot, the same values the params carry into openDetail.
        list.list = new ArrayList<>();
        for (long id : new long[]{first, second}) {
            list.list.add(new CacheItem("news_hot", 0, new ArticleItem(id, id, 1)));
        }
        list.position = 1;
        AppEnvironment.getInstance().putCategoryFilter(list, 1, "news_hot");
        HashMap<String, Object> params = new HashMap<>();
        params.put("list_type", 1);
        params.put("category", "news_hot");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // openDetail starts the detail screen instead of returning it, so its intent is read back
        // and built here.
        AppEnvironment.getInstance().getFeedActionListener().openDetail(feed, params, list.list.get(1).mArticle, false);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowWebView web = shadowOf(webView(Robolectric.buildActivity(DetailActivity.class, started).setup().get()));
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        // The second article's body must show, matching the item and position that were handed in.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<p>第二篇</p>"));
    }

    @Test
    public void aCachedBodyPastItsExpiryIsFetchedAgain() throws Exception {
        long id = server.addArticle("标题", "<p>旧</p>", 0);
        DetailActivity activity = openArticle(id);
        // fetched two hours ago; the server gives an hour
        ArticleDbCache.getInstance(activity).updateDetailCacheToken(new ArticleItem(id, id, 1), "t" + id,
                System.currentTimeMillis() - 7200000L, 3600);
        // The cached token is dated 7,200,000 ms (two hours) back with a lifetime of 3600 s (one
        // hour), so it has expired. After the edit, only a new fetch can show the new body.
        server.editArticle(id, "<p>新</p>");
        ShadowWebView web = shadowOf(webView(open(DetailActivity.class, "detail?groupid=" + id + "&item_id=" + id + "&aggr_type=1")));
        // The wait ends only when the new body appears, so showing the expired cached copy alone
        // would time out.
        await(() -> web.getLastLoadDataWithBaseURL() != null && web.getLastLoadDataWithBaseURL().data.contains("<p>新</p>"));
    }

    @Test
    public void commentsLoadTwentyAtATimeAndTheFooterLoadsTheNextPage() throws Exception {
        // The server holds 25 comments. The first page shows 20 of them, newest first, so comment
        // 25 is at the top.
        long id = server.addArticle("标题", "<p>正文</p>", 25);
        DetailActivity activity = openArticle(id);
        assertEquals("第25条评论", comments(activity).get(0).text);
        TextView more = view(activity, "jrtt_ss_more");
        assertEquals(View.VISIBLE, more.getVisibility());
        // The footer's click loads the remaining 5. After that the oldest comment is last, and the
        // footer hides because nothing is left to load.
        more.performClick();
        await(() -> comments(activity).size() == 25);
        assertEquals("第1条评论", comments(activity).get(24).text);
        assertEquals(View.GONE, more.getVisibility());
    }

    /** Writes text in the comment box that is open and sends it. */
    static void send(String text) {
        // The latest AlertDialog is taken to be the comment box. Its custom view must be the
        // EditText, and the positive button sends what was typed.
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(box).getView()).setText(text);
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aWrittenCommentAndAReplyGoToTheServerAndTopTheList() throws Exception {
        long id = server.addArticle("标题", "<p>正文</p>", 2);
        DetailActivity activity = openArticle(id);
        view(activity, "jrtt_write_comment_layout").performClick();
        send("写得好");
        // The sent comment is added on top of the 2 existing ones, and it is also first in the
        // server's list.
        await(() -> comments(activity).size() == 3);
        assertEquals("写得好", comments(activity).get(0).text);
        assertEquals("写得好", server.comments(id).get(0).optString("text"));

        ListView list = view(activity, "jrtt_bottom_listview");
        int row = 0;
        // Finds the list row of the server's third comment by its id, skipping rows that are not
        // comments. Because the server lists newest first, index 2 is now one of the two original
        // comments.
        while (!(list.getAdapter().getItem(row) instanceof UrlItem) || ((UrlItem) list.getAdapter().getItem(row)).id != server.comments(id).get(2).optLong("id")) {
            row++;
        }
        // a tap on its text (inside the row) answers it
        list.getAdapter().getView(row, null, list).findViewById(activity.getResources()
                .getIdentifier("jrtt_ss_content", "id", activity.getPackageName())).performClick();
        send("同意");
        await(() -> comments(activity).size() == 4);
        // The reply becomes the server's newest comment and points at the answered one. After the
        // reply, the answered comment moves from index 2 to index 3 and counts one reply.
        assertEquals(server.comments(id).get(3).optLong("id"), server.comments(id).get(0).optLong("reply_id"));
        assertEquals(1, server.comments(id).get(3).optInt("reply_count"));
    }

    @Test
    public void favoringAnArticleReachesTheServerAndTheCache() throws Exception {
        long id = server.addArticle("标题", "<p>正文</p>", 0);
        DetailActivity activity = openArticle(id);
        // The first click must raise the server's repin_count to 1 and mark the cached copy. The
        // second click on the same button unfavors it, bringing the count back to 0.
        view(activity, "jrtt_favor_layout").performClick();
        await(() -> server.item(id).optBoolean("user_repin"));
        assertEquals(1, server.item(id).optInt("repin_count"));
        ArticleItem item = new ArticleItem(id, id, 1);
        // Favoring reaches the cache asynchronously too, so this is awaited instead of asserted
        // directly.
        await(() -> ArticleDbCache.getInstance(activity).loadArticle(item, true).mArticle.userRepin);

        view(activity, "jrtt_favor_layout").performClick();
        await(() -> !server.item(id).optBoolean("user_repin"));
        assertEquals(0, server.item(id).optInt("repin_count"));
    }

    @Test
    public void anEssayOpensWithItsTextAndIsDuggOnce() throws Exception {
        long id = server.addEssay("一个段子", 0);
        EssayDetailActivity activity = open(EssayDetailActivity.class, "essay_detail?groupid=" + id);
        TextView text = view(activity, "jrtt_essay_content");
        // contentEquals compares the CharSequence that the TextView holds without converting it to
        // a String first.
        await(() -> "一个段子".contentEquals(text.getText()));
        view(activity, "jrtt_detail_digg").performClick();
        // The digg must reach the server as a count of exactly 1, and the screen's digg text must
        // then show that 1.
        await(() -> server.item(id).optInt("digg_count") == 1);
        TextView digg = view(activity, "jrtt_detail_digg_text");
        assertTrue(digg.getText().toString(), digg.getText().toString().contains("1"));
        // a second vote is not sent
        view(activity, "jrtt_detail_bury").performClick();
        // Once the essay has been dugg, a bury click must send nothing. The 200 ms sleep and a
        // looper drain give any request time to arrive, and bury_count must stay 0.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.item(id).optInt("bury_count"));
    }

    @Test
    public void anEssayFromTheFeedWhoseImageHasNoSizeOpensWithItsText() throws Exception {
        long id = server.addEssay("有图的段子", 0);
        // the server names the image but gives no size
        Essay essay = new Essay(id);
        // The item is parsed with a large_image that has a uri but no width or height. The screen
        // must still show the essay's text.
        essay.parseJson(server.item(id).put("large_image", new JSONObject().put("uri", "essay_l")));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // openEssayDetail starts the essay screen instead of returning it, so the intent is read
        // back and built.
        AppEnvironment.getInstance().getFeedActionListener().openEssayDetail(feed, essay, false, "essay_joke");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EssayDetailActivity activity = Robolectric.buildActivity(EssayDetailActivity.class, started).setup().get();
        TextView text = view(activity, "jrtt_essay_content");
        await(() -> "有图的段子".contentEquals(text.getText()));
    }

    @Test
    public void anEssaysTappedImageShowsFullScreen() throws Exception {
        long id = server.addEssay("有图的段子", 0);
        // The image uri is a full URL on the local server with a size of 240x180, so the
        // full-screen view can actually load it.
        server.item(id).put("large_image", new JSONObject().put("uri", server.getBaseUrl() + "/image/essay_l.png")
                .put("width", 240).put("height", 180));
        EssayDetailActivity activity = open(EssayDetailActivity.class, "essay_detail?groupid=" + id);
        TextView text = view(activity, "jrtt_essay_content");
        await(() -> "有图的段子".contentEquals(text.getText()));
        view(activity, "jrtt_essay_image").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int image = activity.getResources().getIdentifier("jrtt_full_image", "id", activity.getPackageName());
        // Once the image has loaded, the full-screen dialog must show its image view and hide its
        // progress view.
        await(() -> dialog.findViewById(image) != null && dialog.findViewById(image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(activity.getResources().getIdentifier("jrtt_progress", "id",
                activity.getPackageName())).getVisibility());
    }

    @Test
    public void theCommentScreenListsTheSharedItemsComments() throws Exception {
        long id = server.addEssay("一个段子", 3);
        EssayDetailActivity essay = open(EssayDetailActivity.class, "essay_detail?groupid=" + id);
        TextView text = view(essay, "jrtt_essay_content");
        await(() -> "一个段子".contentEquals(text.getText()));
        // the comment screen shows the item the SDK shares (the essay open)
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class).setup().get();
        // The server holds 3 comments, listed newest first, so comment number 3 is at the top.
        await(() -> comments(screen, "jrtt_ss_list").size() == 3);
        assertEquals("第3条评论", comments(screen, "jrtt_ss_list").get(0).text);
        // writing needs the SDK's sign-in, which is not had here
        assertEquals("写评论…", ((TextView) view(screen, "jrtt_ss_write_comment")).getText().toString());
    }

    @Test
    public void theSettingsAndThePageTalkThroughTheScriptBridge() throws Exception {
        long id = server.addArticle("标题", "<p>正文</p>", 0);
        DetailActivity activity = openArticle(id);
        WebView web = webView(activity);
        // Opens the more-settings dialog. Its options live in adapter rows, so each row's view is
        // built and the large font button is clicked wherever it appears.
        view(activity, "jrtt_top_more_title").performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(activity.getResources().getIdentifier(
                "jrtt_detail_more_title_lv", "id", activity.getPackageName()));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View large = rows.getAdapter().getView(i, null, rows).findViewById(activity.getResources()
                    .getIdentifier("jrtt_rb_font_size_large", "id", activity.getPackageName()));
            if (large != null) {
                large.performClick();
            }
        }
        // Choosing large sends the page the size xl through a javascript: URL and stores font size
        // preference 3.
        assertEquals("javascript: TouTiao.setFontSize('xl')", shadowOf(web).getLastLoadedUrl());
        assertEquals(3, AppEnvironment.getInstance().getFontSizePref());

        // the page asks the app to answer a comment: told of the call, the app fetches the page's queue
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client claims the dispatch URL and answers by asking the page for its message queue
        // with the fetch-queue script.
        assertTrue(client.shouldOverrideUrlLoading(web, "bytedance://dispatch_message/"));
        assertEquals("javascript:ToutiaoJSBridge._fetchQueue()", shadowOf(web).getLastLoadedUrl());
        String queue = "[{\"__msg_type\":\"call\",\"func\":\"comment\",\"params\":"
                + "{\"user_name\":\"读者\",\"text\":\"好文\",\"comment_id\":7}}]";
        // The page's answer returns as a setresult URL that carries the queue JSON as Base64 after
        // the &. A call to comment with user_name and text opens the comment box, prefilled as
        // //@name: text.
        client.shouldOverrideUrlLoading(web, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP));
        // The box is opened through the main looper, so the looper is drained before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("//@读者: 好文", box.getText().toString());
    }

    /** Opens the article and waits for its information (the tags and related articles under it). */
    DetailActivity openWithInformation(long id) throws Exception {
        DetailActivity activity = openArticle(id);
        // the page has loaded (a WebView here loads nothing)
        WebView web = webView(activity);
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand with the loaded
        // base URL. The information that fills jrtt_tag_container is then awaited.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        ViewGroup tags = view(activity, "jrtt_tag_container");
        await(() -> tags.getChildCount() > 0);
        return activity;
    }

    @Test
    public void aLikeReachesTheServerAndThePageThenRests() throws Exception {
        long id = server.addArticle("标题", "<p>正文</p>", 2);
        DetailActivity activity = openWithInformation(id);
        view(activity, "jrtt_view_comment_layout").performClick();
        view(activity, "jrtt_detail_like_ll").performClick();
        await(() -> server.item(id).optInt("like_count") == 1);
        // The server records each action as a string, so the like must appear as "like" followed
        // by the article id.
        assertTrue(server.actions().contains("like " + id));
        // the comments' list lays itself out, without a scroll: the comment views are not refreshed again
        DetailScrollView page = view(activity, "jrtt_webview_layout");
        // The page's current scroll listener is read by reflection and wrapped, so each call is
        // counted and still passed on. Five relayouts of the comment list, each followed by 20 ms
        // of main looper time, must not call it even once.
        Field listener = DetailScrollView.class.getDeclaredField("changedListener");
        listener.setAccessible(true);
        DetailScrollView.OnChangedListener refresh = (DetailScrollView.OnChangedListener) listener.get(page);
        int[] refreshed = {0};
        page.setMyOnChangedListener(y -> {
            refreshed[0]++;
            refresh.onScrollChanged(y);
        });
        for (int i = 0; i < 5; i++) {
            view(activity, "jrtt_bottom_listview").requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(0, refreshed[0]);
    }

    @Test
    public void theBrightnessSliderBrightensThePage() throws Exception {
        DetailActivity activity = openArticle(server.addArticle("标题", "<p>正文</p>", 0));
        view(activity, "jrtt_top_more_title").performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(activity.getResources().getIdentifier(
                "jrtt_detail_more_title_lv", "id", activity.getPackageName()));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            SeekBar bar = rows.getAdapter().getView(i, null, rows).findViewById(activity.getResources()
                    .getIdentifier("jrtt_bright_adjust_seekbar", "id", activity.getPackageName()));
            if (bar != null) {
                // Every row is searched, and the slider is set wherever it appears. The assert
                // then expects a window brightness of 0.2, which is 51/255.
                bar.setProgress(51);
            }
        }
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void aTagOpensTheSearchInTheSdksBrowser() throws Exception {
        long id = server.addArticle("标题", "<p>正文</p>", 0);
        DetailActivity activity = openWithInformation(id);
        ((ViewGroup) view(activity, "jrtt_tag_container")).getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        ShadowWebView web = shadowOf((WebView) view(search, "jrtt_ss_webview"));
        await(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(server.getBaseUrl() + "/search/?keyword="));
    }

    @Test
    public void aRelatedArticleAndAnAdLinkOpenOnce() throws Exception {
        long other = server.addArticle("另一篇", "<p>另</p>", 0);
        long id = server.addArticle("标题", "<p>正文</p>", 0);
        DetailActivity activity = openWithInformation(id);
        ((ViewGroup) view(activity, "jrtt_related_news")).getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdsAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("localsdk://detail?groupid=" + other + "&item_id=" + other + "&aggr_type=1", started.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ArticleTips.openAdUrl(activity, null, "sslocal://detail?groupid=" + id, 0, null, false, false, null, null, null);
        assertEquals("localsdk://detail?groupid=" + id, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRelatedArticleWhoseImageHasNoSizeIsListed() throws Exception {
        long other = server.addArticle("另一篇", "<p>另</p>", 0);
        // the server names its large image but gives no size
        server.item(other).put("large_image", new JSONObject().put("uri", "other_l"));
        DetailActivity activity = openWithInformation(server.addArticle("标题", "<p>正文</p>", 0));
        View first = ((ViewGroup) view(activity, "jrtt_related_news")).getChildAt(0);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("另一篇", ((TextView) first.findViewById(activity.getResources().getIdentifier("jrtt_title", "id",
                activity.getPackageName()))).getText().toString());
    }

    @Test
    public void backLeavesThePage() throws Exception {
        long id = server.addArticle("标题", "<p>正文</p>", 0);
        DetailActivity activity = openArticle(id);
        view(activity, "jrtt_back").performClick();
        // One second of main looper time lets a delayed finish run before the screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
