/*
 * Drives the recharge screens reached from the main screen's fourth tab by clicks, and checks what
 * they show against what the app server's replacement holds. Every test but the last logs a fresh
 * phone number in, opens the tab with meTab, and follows one screen to the next with opened, which
 * builds each activity from the intent the previous one started. Server state is changed part-way
 * through (an order marked paid, a card added, calls recorded), so each check shows whether the
 * screen picks up the change. The last test points ApiClient at an unreachable address and
 * restores it in finally.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.ui.activity.FlowRechargeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeHistoryActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeTimeInformationActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RechargeTimeOnlineActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Talk time, recharge cards, data-flow recharge and the billed calls, from the "me" tab, against
 * the app server's replacement (whose orders stay unpaid unless the test pays them).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends MainScreenTestBase {

    /**
     * Set by meTab; opened reads the intents that this main screen started.
     */
    private MainActivity main;

    /** Logs phone in, starts the program and shows the "me" tab. */
    private View meTab(String phone) {
        // Logging in before start() means the program comes up with a saved user.
        logIn(phone);
        main = start();
        // start() leaves a dialog showing, which is dismissed before the tab is used.
        ShadowDialog.getLatestDialog().dismiss();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        // Child 3 of the tab widget is the fourth tab, whose fragment is tagged "tab4"; settle
        // gives its content time to load from the server before its view is returned.
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    /** Taps the "me" grid's cell with this label. */
    private static void tapGrid(View tab, String label) {
        GridView grid = tab.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // texts ends every shown text with "|", so a cell matches only when its one visible
            // text is exactly the label, e.g. "时长" gives "时长|".
            if (texts(grid.getChildAt(i)).equals(label + "|")) {
                // The position and the id are both passed as i.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no cell " + label);
    }

    /** Builds the screen that from started last, checking that it is of type. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls on the same
        // activity walk through the screens it started, in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the screen through create to resume; settle then gives it a second of looper
        // time for its first server answers.
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        settle();
        return screen;
    }

    private static String content(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String part) {
        // Both calls read the latest toast, so a toast without part keeps the wait going until a
        // newer one has it, or until 5 s pass.
        waitFor(() -> toast() != null && toast().contains(part));
    }

    @Test
    public void talkTimeIsOrderedUnpaidAndCreditedOnlyOncePaid() {
        View tab = meTab("13800000011");
        tapGrid(tab, "时长");
        ActivityController<RechargeTimeOnlineActivity> screen = opened(main, RechargeTimeOnlineActivity.class);
        RechargeTimeOnlineActivity online = screen.get();
        // The two packages must be listed with their prices, and the remaining time must start at
        // 0 for a new user.
        waitFor(() -> content(online).contains("蜂云充值时长30分钟|￥3.00|蜂云充值时长100分钟|￥9.00|"));
        assertEquals("0", text(online, R.id.time_remaining));

        ((RecyclerView) online.findViewById(R.id.content_list)).getChildAt(0).performClick();
        // Tapping the first package opens a payment dialog; choosing a payment option there makes
        // an order that the server leaves unpaid, and the toast reports it with its number.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付");
        waitForToast("未支付");
        // group(1) captures the order number; e.g. "订单SO123未支付" gives "SO123".
        Matcher order = Pattern.compile("订单(SO\\d+)未支付").matcher(toast());
        assertTrue(toast(), order.find());
        // Brings the screen back to the foreground as a user would; with the order still unpaid
        // the remaining time must read 0.
        screen.pause().stop().restart().start().resume();
        settle();
        assertEquals("0", text(online, R.id.time_remaining));

        // Once the server marks the order paid, the same return to the foreground must show the 30
        // minutes bought.
        assertTrue(appServer.markOrderPaid(order.group(1)));
        screen.pause().stop().restart().start().resume();
        waitFor(() -> "30".equals(text(online, R.id.time_remaining)));
        // The history screen must list the online recharge of 30 minutes with its "+30分钟" credit.
        click(online.findViewById(R.id.tv_recharge_record), "充值记录");
        RechargeHistoryActivity history = opened(online, RechargeHistoryActivity.class).get();
        waitFor(() -> content(history).contains("在线充值 30分钟|"));
        assertTrue(content(history), content(history).contains("|+30分钟|"));
    }

    @Test
    public void aRechargeCardIsInvalidUntilTheServerHasItThenTheBalanceRises() {
        View tab = meTab("13800000012");
        tapGrid(tab, "充值卡");
        RechargeActivity card = opened(main, RechargeActivity.class).get();
        ((EditText) card.findViewById(R.id.et_card_no)).setText("9001");
        ((EditText) card.findViewById(R.id.et_card_pass)).setText("123456");
        // The server does not know card 9001 yet, so this first attempt must be refused.
        click(card.getWindow().getDecorView(), "立即充值");
        waitForToast("充值卡无效");

        // Once the card is added with 1000, retrying succeeds, and the time information screen is
        // expected to show a balance of 10.00.
        appServer.addCard("9001", "123456", 1000);
        click(card.getWindow().getDecorView(), "立即充值");
        waitForToast("充值成功");
        // The time information screen opens from the "me" tab, not from the recharge card screen.
        tab.findViewById(R.id.remaining_time_item).performClick();
        RechargeTimeInformationActivity information = opened(main, RechargeTimeInformationActivity.class).get();
        waitFor(() -> content(information).contains("账户余额 10.00 元|"));
    }

    @Test
    public void dataFlowIsOrderedForANumberThatIsKeptAndListedInTheHistory() {
        View tab = meTab("13800000013");
        tapGrid(tab, "流量充值");
        FlowRechargeActivity flow = opened(main, FlowRechargeActivity.class).get();
        EditText number = flow.findViewById(R.id.et_phone);
        // The number field starts with the logged-in phone.
        assertEquals("13800000013", number.getText().toString());
        waitFor(() -> content(flow).contains("100M|9.50元|10.00元|500M|28.50元|30.00元|"));

        GridView grid = flow.findViewById(R.id.gridview);
        // Picks the first package (100M); each payment choice is then expected to end in a toast
        // saying its app could not be opened.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(flow.getWindow().getDecorView(), "微信支付");
        waitForToast("未能打开微信支付");
        click(flow.getWindow().getDecorView(), "支付宝支付");
        waitForToast("未能打开支付宝");

        // no number: no prices, and the number ordered for is offered once
        number.setText("");
        // settle gives the cleared field time to take effect: the prices must go, and the recent
        // numbers list must hold one entry although two payment attempts used that number.
        RecyclerView recent = flow.findViewById(R.id.recycler_view);
        settle();
        assertFalse(content(flow), content(flow).contains("9.50元"));
        assertEquals(1, recent.getAdapter().getItemCount());
        // Picking the entry fills the field again and hides the list.
        recent.getChildAt(0).performClick();
        assertEquals("13800000013", number.getText().toString());
        assertEquals(View.GONE, recent.getVisibility());

        // The history is shown on this same screen; its list must hold the 100M order for this
        // number and two entries in all.
        click(flow.findViewById(R.id.register_next), "充值记录");
        waitFor(() -> content(flow).contains("全国流量100M|13800000013|"));
        assertEquals(2, ((RecyclerView) flow.findViewById(R.id.content_list)).getAdapter().getItemCount());
    }

    @Test
    public void theBilledCallsArePagedByPullingPastTheEnd() {
        String phone = "13800000014";
        View tab = meTab(phone);
        // Records twelve calls of 61 s each, i from 11 down to 0, started i+1 hours ago; the one
        // with i = 0, to 13900000000, is the most recent.
        for (int i = 11; i >= 0; i--) {
            appServer.recordCall(phone, String.format("139%08d", i), LocalDateTime.now().minusHours(i + 1), 61);
        }
        tab.findViewById(R.id.remaining_time_item).performClick();
        RechargeTimeInformationActivity information = opened(main, RechargeTimeInformationActivity.class).get();
        RecyclerView list = information.findViewById(R.id.billed_list);
        // Only 10 of the 12 calls come on the first page.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The expected 24 used minutes matches each 61 s call counted as 2 whole minutes (12 × 2).
        assertTrue(content(information), content(information).contains("已用 24 分钟|"));
        assertTrue(content(information), content(information).contains("13900000000|"));

        // The first pull loads the remaining 2; the second finds none and says so in a toast, and
        // the count stays 12.
        pullUp(information, list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        pullUp(information, list);
        waitForToast("没有更多记录");
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** Scrolls the list to its end and pulls it up past it. */
    private static void pullUp(Activity activity, RecyclerView list) {
        // Scrolls to the last item first so that the pull starts at the end of the list; settle
        // lets the scroll take effect.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        View layout = activity.findViewById(R.id.swipe_refresh_widget);
        long now = SystemClock.uptimeMillis();
        // A drag from y = 200 up to y = 20 (180 px) over 100 ms, sent to the refresh layout as
        // down, move and up.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 20, 0));
    }

    @Test
    public void thePackagesShownLastAreKeptForWhenTheServerCannotBeReached() {
        // Needs no login; loading once from the reachable server gives the screen a list to keep.
        RechargeTimeOnlineActivity online = Robolectric.buildActivity(RechargeTimeOnlineActivity.class).setup().get();
        waitFor(() -> content(online).contains("蜂云充值时长300分钟|"));
        online.finish();
        // Nothing listens on port 1 of this machine, so every request from here on fails.
        ApiClient.setBaseUrl("http://127.0.0.1:1/vop/");
        try {
            RechargeTimeOnlineActivity offline = Robolectric.buildActivity(RechargeTimeOnlineActivity.class).setup().get();
            settle();
            assertTrue(content(offline).contains("蜂云充值时长300分钟|"));
            assertEquals(View.GONE, offline.findViewById(R.id.not_network).getVisibility());
            // with nothing kept, the screen offers to load again
            app.getSharedPreferences("BmTalk", 0).edit().remove("SHARED_RECHARGE_TIME_LIST").commit();
            // With the kept list removed from the "BmTalk" preferences the screen has nothing to
            // show, and the not_network view must appear.
            RechargeTimeOnlineActivity empty = Robolectric.buildActivity(RechargeTimeOnlineActivity.class).setup().get();
            settle();
            assertEquals(View.VISIBLE, empty.findViewById(R.id.not_network).getVisibility());
        } finally {
            // Restoring the address in finally lets later tests reach the server even when an
            // assertion above fails.
            ApiClient.setBaseUrl(appServer.getBaseUrl());
        }
    }
}
