/*
 * Places VoIP calls from the logged-in main screen and checks each stage against a SIP switch
 * started on this machine for each test, and against the app server's replacement. startSwitch
 * wires the switch's end-of-call callback to both the reports list and the server's call record,
 * so billing and the call record follow from calls the switch has handled. Tests dial through
 * CallDialManager or the dial pad, build the call screen that was started with open, drive the
 * switch (ring, answer, reject, hang up), and read the closing status through endScreen, which
 * also destroys finished call screens. The network type is set through the connectivity shadow; on
 * a 2G network the app uses call-back instead of the call screen.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.calls.CallRecordCacheManager;
import com.daltavio.cn.ZhongyuYun.pjsip2.VoipDirectCallActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.VoipEndCallActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.SipSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VoIP calls from the dial pad, against the app server's replacement and the SIP switch's
 * stand-in at the VOS_IP that the server gives: the right to call, the SIP account, the call's
 * states on its screen, its controls and end, the choice of a contact's numbers, call-back.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest extends MainScreenTestBase {

    /**
     * A new switch for each test, on 127.0.0.1.
     */
    private SipSwitch sipSwitch;
    /** The call screens opened, closed at the end (they listen on the event bus until then). */
    private final List<ActivityController<VoipDirectCallActivity>> screens = new ArrayList<>();
    /** The switch's reports of answered calls, as it gives them to the app server for billing. */
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startSwitch() {
        sipSwitch = SipSwitch.start("127.0.0.1");
        // Each report reads caller, destination and whether the call lasted more than 0 s, e.g.
        // "13800000011 10086 true"; the call is also recorded on the server for billing.
        sipSwitch.onCallEnded((caller, dest, start, seconds) -> {
            reports.add(caller + " " + dest + " " + (seconds > 0));
            appServer.recordCall(caller, dest, start, seconds);
        });
        // each test's user registers afresh
        CallDialManager.getInstance().setServiceregister(false);
    }

    @After
    public void stopSwitch() {
        // Call screens still open are destroyed before the switch stops.
        screens.forEach(ActivityController::destroy);
        sipSwitch.stop();
    }

    @Test
    public void aCallIsAllowedRegisteredPlacedAnsweredAndHungUp() {
        MainActivity main = loggedInWithMinutes("13800000011");
        main.showKeyboard();
        // The keys 1, 11, 11, 8, 6 give 10086, as the assertion below checks, so dialNum11 enters
        // 0.
        for (int id : new int[]{R.id.dialNum1, R.id.dialNum11, R.id.dialNum11, R.id.dialNum8, R.id.dialNum6}) {
            main.findViewById(id).performClick();
        }
        // The footer call button starts the call screen with the number as an extra; open then
        // builds and shows it.
        main.findViewById(R.id.rl_footer_call).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("10086", started.getStringExtra(VoipDirectCallActivity.EXTRA_CALL_NUMBER));
        VoipDirectCallActivity call = open(started, true);
        assertEquals("10086", text(call, R.id.callup_Name));

        // The switch must see the call ringing and the screen must show the waiting status;
        // answering moves the status to in-call.
        waitFor(() -> sipSwitch.isRinging("10086"));
        waitFor(() -> "等待对方接听".equals(text(call, R.id.tv_voip_call_status)));
        sipSwitch.answer("10086");
        waitFor(() -> "通话中".equals(text(call, R.id.tv_voip_call_status)));
        // the timer ticks each second of the call
        waitFor(() -> "02".equals(text(call, R.id.tv_calling_second)));
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_calling_time).getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Controls are found by their labels under the content view; mute and speaker are checked
        // on the AudioManager, and the mute label turns into its cancel text.
        click(call.findViewById(android.R.id.content), "静音");
        assertTrue(audio.isMicrophoneMute());
        assertEquals("取消静音", text(call, R.id.tv_sound_off));
        click(call.findViewById(android.R.id.content), "免提");
        assertTrue(audio.isSpeakerphoneOn());
        click(call.findViewById(android.R.id.content), "取消免提");
        assertFalse(audio.isSpeakerphoneOn());

        // Hanging up finishes the screen at once; the switch's report comes later, hence the wait,
        // and its true means the call lasted.
        call.findViewById(R.id.callup_overCall).performClick();
        assertTrue(call.isFinishing());
        assertEquals("通话结束", endScreen(call));
        // the switch reports the call for billing; the app keeps it in its call record
        waitFor(() -> reports.size() == 1);
        assertEquals("13800000011 10086 true", reports.get(0));
        ArrayList<String> number = new ArrayList<>(Collections.singletonList("10086"));
        // The call log cache must hold exactly one entry for 10086.
        assertEquals(1, CallRecordCacheManager.getCachedCallLogs(number).size());
    }

    @Test
    public void theCallEndsWhenRefusedBusyOrNotSetUpInTime() {
        // Logged in without signing in, this user has neither minutes nor balance.
        logIn("13800000012");
        MainActivity main = start();
        ShadowDialog.getLatestDialog().dismiss();
        useWifi();
        // no minutes, no balance: the server refuses
        VoipDirectCallActivity call = callScreen(main, "10086");
        waitFor(() -> call.isFinishing());
        assertEquals("余额不足，请充值|", toast());
        assertEquals("呼叫失败，请稍后重试", endScreen(call));

        // Signing in through the dialog that start() showed gives the user minutes for the calls
        // that follow.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即签到");
        settle();
        VoipDirectCallActivity busy = callScreen(main, "10010");
        waitFor(() -> sipSwitch.isRinging("10010"));
        // 486 is the SIP busy response; the screen must close with a failure, and no report is
        // made because the call was never answered.
        sipSwitch.reject("10010", 486);
        waitFor(() -> busy.isFinishing());
        assertEquals("呼叫失败，请稍后重试", endScreen(busy));
        assertTrue(reports.isEmpty());

        // some thirty seconds without a fast network hang up
        VoipDirectCallActivity lost = callScreen(main, "10011");
        waitFor(() -> sipSwitch.isRinging("10011"));
        // Switches to a 2G mobile network, broadcasts the change, then advances the looper 32 s,
        // past the thirty seconds; the screen must already be finishing, with no wait.
        useNetwork(ConnectivityManager.TYPE_MOBILE, 2 /* EDGE, 2G */);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertTrue(lost.isFinishing());
        assertEquals("请检查手机网络状态|", toast());
        assertEquals("通话已取消", endScreen(lost));
        // The switch stops ringing once the app gives up.
        waitFor(() -> !sipSwitch.isRinging("10011"));

        // sixty seconds without any state of the call end it
        dial(main, "10000");
        // Created only, not started; message 20000 is handed straight to handleMessage, and the
        // screen must close at once with a failure.
        VoipDirectCallActivity slow = open(shadowOf(main).getNextStartedActivity(), false);
        slow.handleMessage(Message.obtain(null, 20000));
        assertTrue(slow.isFinishing());
        assertEquals("呼叫失败，请稍后重试", endScreen(slow));
    }

    @Test
    public void aContactsNumbersAreChosenFromAListWithTheirCities() {
        // The contact has a mobile number and a landline number.
        SystemProviders.addContact("张三", "13800138000", "02087654321");
        MainActivity main = loggedInWithMinutes("13800000013");
        // Dialing with selection shows a dialog listing the contact's numbers.
        CallDialManager.getInstance().dialWithSelection(main, "13800138000", "张三", Boolean.TRUE);
        Dialog choice = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog's list is measured and laid out by hand at 1000 × 1000 so that the
        // RecyclerView creates its row views; without a layout it has no children to read or
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Each row shows a number (the mobile one split 3-4-4) followed by its place.
        assertEquals("138-0013-8000|手机(北京移动)|02087654321|广州|", texts(list));
        // Row 1 is the landline; choosing it closes the dialog and starts the call with that
        // number and the contact's name.
        list.getChildAt(1).performClick();
        assertFalse(choice.isShowing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("02087654321", started.getStringExtra(VoipDirectCallActivity.EXTRA_CALL_NUMBER));
        assertEquals("张三", started.getStringExtra(VoipDirectCallActivity.EXTRA_CALL_NAME));
    }

    @Test
    public void aSlowNetworkOrTheCallScreenCallsBack() {
        MainActivity main = loggedInWithMinutes("13800000014");
        useNetwork(ConnectivityManager.TYPE_MOBILE, 2 /* EDGE, 2G */);
        // On the 2G network the end screen comes straight from main, with no call screen built.
        CallDialManager.getInstance().dialDefault(main, "10086", "");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("回拨成功，请留意来电", endScreen(main));
        // the switch rings the user's phone, then the number called
        waitFor(() -> sipSwitch.isRinging("13800000014"));
        // Answering the user's own phone makes the switch ring the destination; startsWith leaves
        // out the report's last word, which depends on the call's length.
        sipSwitch.answer("13800000014");
        waitFor(() -> sipSwitch.isRinging("10086"));
        sipSwitch.answer("10086");
        sipSwitch.hangUp("10086");
        assertTrue(reports.get(0), reports.get(0).startsWith("13800000014 10086"));

        useWifi();
        VoipDirectCallActivity call = callScreen(main, "10010");
        waitFor(() -> sipSwitch.isRinging("10010"));
        // The call-back control ends the call screen at once; the end screen is started from the
        // call screen itself, and the switch stops ringing 10010.
        click(call.findViewById(android.R.id.content), "转回拨");
        assertTrue(call.isFinishing());
        waitFor(() -> shadowOf(call).peekNextStartedActivity() != null);
        assertEquals("回拨成功，请留意来电", endScreen(call));
        waitFor(() -> !sipSwitch.isRinging("10010"));
    }

    @Test
    public void theNextUserOnThePhoneCallsOnTheirOwnAccount() {
        MainActivity main = loggedInWithMinutes("13800000015");
        // The first user calls, and the switch answers and hangs up.
        callScreen(main, "10086");
        waitFor(() -> sipSwitch.isRinging("10086"));
        sipSwitch.answer("10086");
        sipSwitch.hangUp("10086");
        // the next user, who is offered the day's sign-in too
        new PreferenceHelper(app).putString("SHARED_SIGN_IN_DATE", "").commit();
        // Because the sign-in date was cleared, the second user gets a sign-in dialog too, which
        // loggedInWithMinutes clicks.
        MainActivity next = loggedInWithMinutes("13800000016");
        callScreen(next, "10010");
        waitFor(() -> sipSwitch.isRinging("10010"));
        sipSwitch.answer("10010");
        sipSwitch.hangUp("10010");
        waitFor(() -> reports.size() == 2);
        // The second report must carry the new user's number as caller, so the call went out on
        // that user's account.
        assertTrue(reports.get(1), reports.get(1).startsWith("13800000016 10010"));
    }

    private MainActivity loggedInWithMinutes(String phone) {
        // Shared start for tests that need minutes: log in, start, sign in through the dialog that
        // start() shows, then put the device on Wi-Fi so that calls go through the call screen.
        logIn(phone);
        MainActivity main = start();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即签到");
        settle();
        useWifi();
        return main;
    }

    private void useWifi() {
        useNetwork(ConnectivityManager.TYPE_WIFI, 0);
    }

    private void useNetwork(int type, int subtype) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo.newInstance takes the detailed state, type, subtype, whether the
        // network is available, and the state; only type and subtype vary here.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** Dials number as a tap in the details does; the call screen it opens. */
    private VoipDirectCallActivity callScreen(MainActivity main, String number) {
        dial(main, number);
        // Takes the next intent that main started, so it must follow the dial directly.
        return open(shadowOf(main).getNextStartedActivity(), true);
    }

    /** The call screen of intent, made (and shown, when setUp). */
    private VoipDirectCallActivity open(Intent intent, boolean setUp) {
        ActivityController<VoipDirectCallActivity> screen = Robolectric.buildActivity(VoipDirectCallActivity.class, intent);
        // setup takes the screen through resume, while create alone leaves it only created; either
        // way it joins screens so that stopSwitch destroys it.
        screens.add(setUp ? screen.setup() : screen.create());
        return screen.get();
    }

    private static void dial(MainActivity main, String number) {
        CallDialManager.getInstance().dialDefault(main, number, "");
    }

    /** The status that the end screen, started by from, shows; the closed call screens are gone. */
    private String endScreen(android.app.Activity from) {
        // A copy is iterated because finishing screens are removed from screens inside the loop;
        // destroying them stops them listening on the event bus.
        for (ActivityController<VoipDirectCallActivity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screen.destroy();
                screens.remove(screen);
            }
        }
        // The next intent that from started must be the end screen's; its status is read before
        // the close button, which must finish it.
        Intent end = shadowOf(from).getNextStartedActivity();
        assertEquals(VoipEndCallActivity.class.getName(), end.getComponent().getClassName());
        VoipEndCallActivity screen = Robolectric.buildActivity(VoipEndCallActivity.class, end).setup().get();
        String status = text(screen, R.id.tv_voip_call_status);
        screen.findViewById(R.id.tv_end_call_close).performClick();
        assertTrue(screen.isFinishing());
        return status;
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads the shown text of the TextView with this id as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
