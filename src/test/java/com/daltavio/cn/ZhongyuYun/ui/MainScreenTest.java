/*
 * Follows the main screen from the launcher on. The opening tests chain the entry screen, the
 * optional splash ad and the guide to the main screen, using awaitStarted to catch each next
 * intent. The other tests start the screen through the base class and drive it with real clicks:
 * tab switching, the dial pad's input and calls, the news feed and an article's comments, the
 * daily sign-in, back handling, dial intents from outside and recreation. Several tests change
 * shared server or preference state, and those tests reset it in finally blocks so that later
 * tests see the defaults.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.activity.SdSpActivity;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.EnterActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.GuideActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.LoginActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.adapter.CallLogAdapter;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabContactFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabDialFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabDiscoverFragment;
import com.daltavio.cn.ZhongyuYun.ui.fragment.TabMyCenterFragment;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.ss.android.sdk.minusscreen.MultiCategoryFragment;
import com.ss.android.sdk.minusscreen.detail.DetailPageTest;
import com.ss.android.sdk.minusscreen.detail.ui.DetailActivity;
import com.ss.android.sdk.minusscreen.feed.pager.CategoryPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainScreenTestBase {

    @Test
    public void firstStartAsksForTheSplashAdShowsTheGuideThenTheMainScreen() {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent guideIntent = awaitStarted(enter);
        // The entry screen finishes itself once it has handed over, here to the guide.
        assertTrue(enter.isFinishing());
        // The splash ad request uses type 4 and the FYDH_01 channel; only the start of the query
        // is matched.
        assertTrue(adServer.getRequests().stream().anyMatch(r -> r.startsWith("/ad?type=4&channel=FYDH_01&")));
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // The guide's content holds one page, whose second child is the view that leads on to the
        // main screen.
        ViewGroup page = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(1).performClick();
        Intent mainIntent = awaitStarted(guide);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        // Four tabs, in this order: dial, contacts, discover or news, and me.
        assertEquals("展开键盘|联系人|发现·头条|我的|", texts(tabHost.getTabWidget()));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1") instanceof TabDialFragment);
        // the next start goes straight to the main screen
        enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitStarted(enter).getComponent().getClassName());
    }

    @Test
    public void aSplashAdIsShownBeforeTheStartGoesOn() throws Exception {
        try (InputStream in = app.getAssets().open("sd_sp_back.png")) {
            // A real image from the app's assets is served so that the ad has something to load.
            adServer.putFile("/ad.png", in.readAllBytes());
        }
        adServer.putAd("4", "{\"img\":\"" + adServer.getBaseUrl() + "ad.png\",\"imgclick\":\"\",\"deeplink\":\"\"}");
        try {
            // Marking the guide as shown makes the entry screen go on to the main screen and not
            // to the guide.
            new PreferenceHelper(app).putBoolean(GuideActivity.SHARED_GUIDE_SHOWN, true).commit();
            ActivityController<EnterActivity> enter = Robolectric.buildActivity(EnterActivity.class).setup();
            assertEquals(SdSpActivity.class.getName(), awaitStarted(enter.get()).getComponent().getClassName());
            // The entry screen stays open while the ad screen runs, so that it can continue when
            // the ad closes.
            assertFalse(enter.get().isFinishing());
            // the ad's screen closes: the start goes on
            enter.pause().stop().restart().start().resume();
            assertEquals(MainActivity.class.getName(), awaitStarted(enter.get()).getComponent().getClassName());
        } finally {
            // Clears the ad in finally, so later tests get no splash ad even if an assertion above
            // fails.
            adServer.putAd("4", null);
        }
    }

    @Test
    public void tabsSwitchAndTheDialPadTypesDeletesClearsAndCalls() {
        MainActivity main = start();
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildAt(1).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab2") instanceof TabContactFragment);
        // Switching tabs hides the dial fragment and does not remove it.
        assertTrue(main.getDialFragment().isHidden());
        tabHost.getTabWidget().getChildAt(2).performClick();
        // The news SDK is ready by default, so the third tab is the SDK's feed fragment.
        assertTrue("the news SDK's feed", main.getSupportFragmentManager().findFragmentByTag("tab3") instanceof MultiCategoryFragment);
        assertEquals(View.GONE, main.findViewById(R.id.ll_buttom_call).getVisibility());
        tabHost.getTabWidget().getChildAt(3).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab4") instanceof TabMyCenterFragment);
        tabHost.getTabWidget().getChildAt(0).performClick();
        assertFalse(main.getDialFragment().isHidden());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_buttom_call).getVisibility());

        // a tap on the dial tab, when it is shown, opens the pad
        assertEquals(View.GONE, main.findViewById(R.id.bohaopan).getVisibility());
        // The first click on the dial tab only selected it; clicking it again while it is shown
        // opens the pad.
        tabHost.getTabWidget().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bohaopan).getVisibility());
        EditText number = main.getDialFragment().getView().findViewById(R.id.phone_view);
        for (int id : new int[]{R.id.dialNum1, R.id.dialNum3, R.id.dialNum8, R.id.dialNum11, R.id.dialNum12}) {
            main.findViewById(id).performClick();
        }
        // The expected text fixes the keys: dialNum11 types "0" and dialNum12 types "#".
        assertEquals("1380#", number.getText().toString());
        main.findViewById(R.id.delete_number).performClick();
        assertEquals("1380", number.getText().toString());
        // A click deletes one character, while a long press clears the whole input.
        main.findViewById(R.id.delete_number).performLongClick();
        assertEquals("", number.getText().toString());

        // the call button hands the number to CallDialManager.dialWithSelection: the phone dials
        // it, the app keeps it in its call record, at the top of the call log, and the input clears
        for (int id : new int[]{R.id.dialNum1, R.id.dialNum11, R.id.dialNum11, R.id.dialNum8, R.id.dialNum6}) {
            main.findViewById(id).performClick();
        }
        main.findViewById(R.id.rl_footer_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // settle lets the call's follow-up work run before the cleared input and the call log are
        // checked.
        settle();
        assertEquals("", number.getText().toString());
        RecyclerView list = main.getDialFragment().getView().findViewById(R.id.lv_calllog);
        // The new call is expected at index 0 of the adapter's data, the top of the list.
        CallLogBean top = (CallLogBean) ((CallLogAdapter) list.getAdapter()).getDataList().get(0);
        assertEquals("10086", top.getNumber());
        assertEquals(21, top.getType());
    }

    @Test
    public void theOpenDialPadClosesWhenTheUserGoesToAnotherTab() {
        MainActivity main = start();
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bohaopan).getVisibility());
        tabHost.getTabWidget().getChildAt(1).performClick();
        // Leaving the dial tab hides an open pad.
        assertEquals(View.GONE, main.findViewById(R.id.bohaopan).getVisibility());
    }

    @Test
    public void theNewsTabShowsTheServersCategoriesAndOpensAnArticle() {
        MainActivity main = start();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        View feed = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.jrtt_category_strip)).getChildAt(0);
        // The category strip fills in from the server, so the test waits for all five tabs before
        // it reads their names.
        waitFor(() -> tabs.getChildCount() == 5);
        assertEquals("推荐|热点|社会|科技|段子|", texts(tabs));
        // the recommended page's list, once the server's items are in
        ViewPager pager = feed.findViewById(R.id.jrtt_view_pager);
        CategoryPagerAdapter pages = (CategoryPagerAdapter) pager.getAdapter();
        waitFor(() -> pages.getFragmentAt(pager.getCurrentItem()) != null);
        ListView list = (ListView) find(pages.getFragmentAt(pager.getCurrentItem()).getView(), ListView.class);
        // Header views come first in the list, so the first real item is at the header count, and
        // it must have its title view bound.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount()
                && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.jrtt_title) != null);
        int position = list.getHeaderViewsCount();
        String title = ((TextView) list.getChildAt(position).findViewById(R.id.jrtt_title)).getText().toString();
        // The item's title is taken before the click so that it can be found in the article page.
        list.performItemClick(list.getChildAt(position), position, 0);
        Intent opened = awaitStarted(main);
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) detail.findViewById(R.id.jrtt_top_webview));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // The article is loaded as data with a base URL, and its HTML holds the title as an h1.
        assertTrue(title, web.getLastLoadDataWithBaseURL().data.contains("<h1>" + title + "</h1>"));
        // the page loads (a WebView here loads nothing): its comments come from the same server
        android.webkit.WebView page = detail.findViewById(R.id.jrtt_top_webview);
        // Robolectric's WebView loads nothing, so the page-finished callback is made by hand; that
        // callback is what leads to the comments being fetched.
        web.getWebViewClient().onPageFinished(page, web.getLastLoadDataWithBaseURL().baseUrl);
        waitFor(() -> DetailPageTest.comments(detail).size() == 2);
        // a comment written goes there and tops the list
        detail.findViewById(R.id.jrtt_write_comment_layout).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(box).getView()).setText("写得好");
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> DetailPageTest.comments(detail).size() == 3);
        // The new comment is placed first in the list and is not appended at the end.
        assertEquals("写得好", DetailPageTest.comments(detail).get(0).text);
    }

    @Test
    public void aMainScreenBuiltBeforeTheNewsSdkIsReadyShowsDiscoverAndTheNextOneTheFeed() {
        // a new start of the program: the news SDK starts in the background
        CallDialManager.setSdkInitialized(false);
        // Re-running the application's onCreate with the flag off starts the SDK again in the
        // background, as a fresh launch would.
        app.onCreate();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) first.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // The tab's fragment is chosen when the screen is built, so this screen keeps the discover
        // fragment even once the SDK becomes ready.
        assertTrue(first.getSupportFragmentManager().findFragmentByTag("tab3") instanceof TabDiscoverFragment);
        awaitNewsSdk();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) next.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // A screen built after awaitNewsSdk gets the feed instead.
        assertTrue(next.getSupportFragmentManager().findFragmentByTag("tab3") instanceof MultiCategoryFragment);
    }

    /** The first view under view (itself included) of this type. */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void signInIsOfferedOnceADayAndSignsInWithTheServer() {
        logIn("13800000001");
        MainActivity main = start();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn.isShowing());
        // Showing the dialog stores today's date as yyyy-MM-dd under SHARED_SIGN_IN_DATE, which is
        // what limits the prompt to once a day.
        assertEquals(CommonUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"),
                main.getSharedPrenfenceUtil().getString("SHARED_SIGN_IN_DATE", ""));
        ViewGroup content = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog content's fourth child is its sign-in button.
        content.getChildAt(3).performClick();
        // The sign-in reply opens a new dialog, so the test waits until the latest dialog is no
        // longer the prompt.
        waitFor(() -> ShadowDialog.getLatestDialog() != signIn);
        assertFalse(signIn.isShowing());
        assertEquals("签到成功，获得5分钟通话时长|确定|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        // the same day: no prompt at the next start
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        // The stored date matches today, so the second start shows no new dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aTrialUserIsToldToLogInToSignIn() {
        start();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即签到");
        settle();
        // Without logIn the sign-in fails locally and shows a toast.
        assertEquals("登录后才能签到|", toast());
    }

    @Test
    public void theFirstBackClosesThePadAndWarnsTheSecondExits() {
        MainActivity main = start();
        main.showKeyboard();
        main.onBackPressed();
        // The first back press closes the open pad and warns, but does not finish the screen.
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.bohaopan).getVisibility());
        assertEquals("再按一次退出程序|", toast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void padInputStopsAtTwelveAndEditsTheSelection() {
        MainActivity main = start();
        main.showKeyboard();
        EditText number = main.getDialFragment().getView().findViewById(R.id.phone_view);
        for (int i = 0; i < 13; i++) {
            main.findViewById(R.id.dialNum1).performClick();
        }
        // Thirteen presses leave twelve digits, so the thirteenth is dropped.
        assertEquals("111111111111", number.getText().toString());
        number.setText("1380");
        number.setSelection(2, 4);
        main.findViewById(R.id.dialNum5).performClick();
        // The selection covers "80" in "1380", and typing replaces it: "13" followed by "5".
        assertEquals("135", number.getText().toString());
        number.setSelection(0);
        main.findViewById(R.id.delete_number).performClick();
        // With the caret at the start there is nothing before it to delete, so the text is
        // unchanged.
        assertEquals("135", number.getText().toString());
        number.setSelection(1, 3);
        main.findViewById(R.id.delete_number).performClick();
        // The selection covers "35" and is removed as a whole; the next delete then removes the
        // "1" before the caret.
        assertEquals("1", number.getText().toString());
        main.findViewById(R.id.delete_number).performClick();
        assertEquals("", number.getText().toString());
    }

    @Test
    public void aNumberFromAnotherAppOpensThePadWithIt() {
        MainActivity main = start();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // as a singleTask activity gets it
        mainScreen.pause().newIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"))).resume();
        // The dial intent moves the screen to the dial tab, opens the pad and fills in the number
        // from the tel: URI.
        assertEquals(0, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bohaopan).getVisibility());
        assertEquals("10086", ((EditText) main.getDialFragment().getView().findViewById(R.id.phone_view)).getText().toString());
    }

    @Test
    public void aScreenClosedWithoutTheMainScreenBehindItOpensIt() {
        LoginActivity alone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        alone.finish();
        // A screen that finishes with no main screen behind it starts the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = start();
        LoginActivity over = Robolectric.buildActivity(LoginActivity.class).setup().get();
        over.finish();
        // With the main screen already running, finishing the login screen starts nothing.
        assertEquals(null, shadowOf(over).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theTabsAreTakenOverWhenTheScreenIsMadeAgain() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHost) screen.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        MainActivity again = screen.recreate().get();
        // the fragments kept by the manager are taken over, one a tab; the screen starts on the dial tab
        assertEquals(2, again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getTag() != null && f.getTag().startsWith("tab")).count());
        assertFalse(again.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("tab2").isHidden());
    }

    @Test
    public void anUpdateIsOfferedFiveSecondsAfterTheStartWhenTheServerHasOne() {
        // The server offers version 2.0 until the finally block puts back 1.0.
        appServer.publishVersion("2.0");
        try {
            start();
            ShadowDialog.getLatestDialog().dismiss();
            // After four seconds of main-looper time the test waits with waitFor for the update
            // dialog to show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        } finally {
            appServer.publishVersion("1.0");
        }
    }
}
