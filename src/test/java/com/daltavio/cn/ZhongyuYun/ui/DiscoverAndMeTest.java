/*
 * Checks the main screen's third and fourth tabs under Robolectric. Each test starts the screen
 * through the base class and switches tab with showTab. It reads the tab's texts, taps a banner
 * page, link or grid cell, and then checks which activity was started next through started. The
 * discover test turns the news SDK flag off before start, so the third tab holds the discover
 * fragment and not the news feed.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.activity.AboutActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.LoginActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.NecessaryAppActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeTimeOnlineActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab (banner and app grids from the server) and the "me" tab (the user's number and
 * minutes, the grid's screens, the trial user's login prompt).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndMeTest extends MainScreenTestBase {

    /**
     * Tab fragments are tagged from "tab1", so the zero-based index is shifted by one: index 2
     * finds "tab3". settle runs before the lookup so that the fragment and its view exist by then.
     */
    private static View showTab(MainActivity main, int index) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("tab" + (index + 1)).getView();
    }

    private static String started(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity consumes the intent it returns, so each call sees only starts
        // made after the previous call; null means nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps the "me" grid's cell with this label. */
    private static void tapGrid(View tab, String label) {
        GridView grid = tab.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // texts ends each text with "|", so a cell matches only when its whole text is the
            // label alone; performItemClick gets i as both position and id.
            if (texts(grid.getChildAt(i)).equals(label + "|")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // An unknown label fails the test rather than letting it pass without a tap.
        throw new AssertionError("no cell " + label);
    }

    @Test
    public void discoverShowsTheServersBannerAndAppsAndOpensThem() {
        // the news SDK not ready when the main screen builds its tabs: discover is the third
        CallDialManager.setSdkInitialized(false);
        MainActivity main = start();
        View tab = showTab(main, 2);
        String shown = texts(tab);
        assertTrue(shown, shown.contains("邀请好友送分钟|"));
        // The expected string fixes the order as well as the content: the apps group and then the
        // games group, each with its "查看全部 ›" link and then name and kind pairs.
        assertTrue(shown, shown.contains("必备应用|查看全部 ›|浏览器|应用|输入法|应用|热门游戏|查看全部 ›|消消乐|游戏|跑酷|游戏|"));

        // The banner widget's first child is its ViewPager; clicking the pager's first page is
        // expected to open the invite screen.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) tab.findViewById(R.id.sib_simple_usage)).getChildAt(0);
        pages.getChildAt(0).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), started(main));
        tab.findViewById(R.id.tv_look_all_game).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(NecessaryAppActivity.class.getName(), all.getComponent().getClassName());
        // The game group's link passes its group id to the list screen as the "id" extra.
        assertEquals("1501", all.getStringExtra("id"));
    }

    @Test
    public void meShowsTheLoggedInNumberAndTheMinutesFromTheServer() {
        logIn("13800000002");
        MainActivity main = start();
        // the day's sign-in gives minutes
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即签到");
        settle();
        View tab = showTab(main, 3);
        // The number is shown grouped 3-4-4 with dashes.
        assertEquals("138-0000-0002", ((android.widget.TextView) tab.findViewById(R.id.phone_num)).getText().toString());
        assertEquals("5", ((android.widget.TextView) tab.findViewById(R.id.time_remaining)).getText().toString());
        tapGrid(tab, "签到");
        assertEquals("com.daltavio.cn.ZhongyuYun.ui.activity.MemberSignInActivity", started(main));
    }

    @Test
    public void aTrialUserIsAskedToLogInWhereTheGridNeedsIt() {
        MainActivity main = start();
        // With no logIn the user is a trial user; the sign-in dialog shown at start is dismissed
        // so that it does not cover the tab.
        ShadowDialog.getLatestDialog().dismiss();
        View tab = showTab(main, 3);
        assertEquals("体验用户，点击登录", ((android.widget.TextView) tab.findViewById(R.id.phone_num)).getText().toString());
        tapGrid(tab, "时长");
        // "时长" opens the recharge screen even for a trial user, while "充值卡" starts nothing and
        // asks for a login instead.
        assertEquals(RechargeTimeOnlineActivity.class.getName(), started(main));
        tapGrid(tab, "充值卡");
        assertNull(started(main));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("现在是体验状态，是否需要登录？"));
        click(prompt.getWindow().getDecorView(), "确定");
        // Confirming the prompt is what opens the login screen.
        assertEquals(LoginActivity.class.getName(), started(main));
        click(tab, "关于");
        assertEquals(AboutActivity.class.getName(), started(main));
    }
}
