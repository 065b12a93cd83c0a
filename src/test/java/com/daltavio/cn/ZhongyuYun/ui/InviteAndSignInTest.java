/*
 * Tests the invite flows and the sign-in calendar against the base class's app server and a local
 * short-link server. The short-link server is started once for the class, and HostConfig is
 * pointed at it before any test, so every shortening request goes there. sendInviteSms is the
 * shared last step: it registers a fake SMS service, opens the SMS screen from whatever intent a
 * test captured, sends to a number and returns the sent text. The tests wait with waitFor on the
 * work the app does off the main thread, such as short links, share reports, ranking loads and
 * sign-in replies, before they assert.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.content.Intent;
import android.os.Binder;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.js.ShareH5Info;
import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendSmsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.InviteFriendsLastRankingActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MemberSignInActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.ShareChooseDialog;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;

import server.ShortUrlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invites (the invite page's link and channels, the invite SMS, a web page's share, last week's
 * ranking) and the sign-in page, against the app server's and the short-link service's
 * replacements.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteAndSignInTest extends MainScreenTestBase {

    /**
     * Static and shared by every test in the class; it is started once in startShortUrlServer and
     * stopped once in stopShortUrlServer.
     */
    static ShortUrlServer shortUrlServer;

    @BeforeClass
    public static void startShortUrlServer() throws IOException {
        shortUrlServer = ShortUrlServer.start();
        // The app reads this field when it shortens a link, so it must point at the local server
        // before the first test runs.
        HostConfig.shortUrlApiUrl = shortUrlServer.getBaseUrl();
    }

    @AfterClass
    public static void stopShortUrlServer() {
        // Runs after the last test, so the server outlives every waitFor that is still polling it.
        shortUrlServer.stop();
    }

    /** Sends the invite SMS screen that intent opens to number; the text it sent. */
    private String sendInviteSms(Intent intent, String number) {
        // a phone with an SMS service (default answers), which SmsManager asks when it divides the text
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? new Binder()
                                : method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 1 : null));
        // Built from the captured intent, so the screen gets whatever extras the inviting screen
        // passed; the number field is set and send is clicked straight away.
        InviteFriendSmsActivity sms = Robolectric.buildActivity(InviteFriendSmsActivity.class, intent).setup().get();
        ((EditText) sms.findViewById(R.id.invite_friend_choose_num_et)).setText(number);
        sms.findViewById(R.id.invite_friend_choose_sent_sms).performClick();
        // Robolectric's SmsManager shadow records the last sent message, so its address and text
        // can be read back without a real send.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(number, sent.getDestinationAddress());
        assertEquals("邀请短信发送成功|", toast());
        // A successful send closes the screen; theInviteSmsIsCheckedBeforeItIsSent relies on the
        // opposite when checks fail.
        assertTrue(sms.isFinishing());
        return sent.getText();
    }

    @Test
    public void theInvitePageSharesTheUsersShortLinkBySms() throws IOException {
        // Clears the cached short link so that the invite page has to request a new one from the
        // local server.
        CallDialManager.getInstance().setShortUrl(null);
        logIn("13800000005");
        start();
        InviteFriendsActivity page = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // The share suffix changes only when the short link arrives, so the test polls until it
        // starts with the local server's base URL.
        waitFor(() -> CallDialManager.getInstance().getShareSuffix().startsWith(shortUrlServer.getBaseUrl()));
        String link = CallDialManager.getInstance().getShareSuffix();
        // the short link stands for the shop's share page with the user's number, URL-safe Base64
        HttpURLConnection open = (HttpURLConnection) new URL(link).openConnection();
        // Redirects are not followed, so the Location header, which is the long share URL the
        // short link stands for, can be read directly.
        open.setInstanceFollowRedirects(false);
        assertEquals("https://www.shop.example/share/v2/?brand_code=SZ-NS-0001&mobile=MTM4MDAwMDAwMDU",
                open.getHeaderField("Location"));

        page.findViewById(R.id.btn_invite_share).performClick();
        // The share button shows the same short link on the page before the channel dialog opens.
        assertEquals(link, ((TextView) page.findViewById(R.id.tv_share_url)).getText().toString());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
        String text = sendInviteSms(shadowOf(page).getNextStartedActivity(), "13900000001");
        // The SMS text is the share_sms_content string with the short link appended and nothing
        // between them.
        assertEquals(app.getString(R.string.share_sms_content) + link, text);
        // an invite from the page is no web page's share: nothing reported
        assertEquals(0, appServer.shareCount("13800000005"));
    }

    @Test
    public void theNextUserOnThePhoneInvitesWithTheirOwnLink() {
        logIn("13800000007");
        Robolectric.buildActivity(InviteFriendsActivity.class).setup();
        // The first user's link is fetched and kept so that it can be compared with the next
        // user's link.
        waitFor(() -> CallDialManager.getInstance().getShareSuffix().startsWith(shortUrlServer.getBaseUrl()));
        String first = CallDialManager.getInstance().getShareSuffix();
        logIn("13800000008");
        Robolectric.buildActivity(InviteFriendsActivity.class).setup();
        // Waiting for a link that differs from the first shows that logging in as another user
        // leads to a new shortening request, not the reuse of the cached link.
        waitFor(() -> CallDialManager.getInstance().getShareSuffix().startsWith(shortUrlServer.getBaseUrl())
                && !first.equals(CallDialManager.getInstance().getShareSuffix()));
    }

    @Test
    public void aWebPagesShareGetsItsShortLinkAndItsSmsIsReported() {
        logIn("13800000006");
        MainActivity main = start();
        ShareH5Info share = new ShareH5Info();
        share.setShareLongUrl("https://www.portal.example/activity?id=7");
        // Handing the share info to CallDialManager starts the shortening; the short URL is filled
        // in on the same ShareH5Info object, which is why the test polls the object itself.
        CallDialManager.getInstance().setShareH5Info(share);
        waitFor(() -> share.getShareShortUrl() != null);
        assertTrue(share.getShareShortUrl().startsWith(shortUrlServer.getBaseUrl()));

        new ShareChooseDialog(main).show();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
        String text = sendInviteSms(shadowOf(main).getNextStartedActivity(), "13900000002");
        // The SMS text ends with the page's short link, not with the user's invite link.
        assertTrue(text, text.endsWith(share.getShareShortUrl()));
        // The report reaches the server asynchronously, so the count is polled until it becomes
        // exactly 1.
        waitFor(() -> appServer.shareCount("13800000006") == 1);
    }

    @Test
    public void theInviteSmsIsCheckedBeforeItIsSent() {
        // Built without an intent, so the content field holds only what the screen fills in on its
        // own.
        InviteFriendSmsActivity sms = Robolectric.buildActivity(InviteFriendSmsActivity.class).setup().get();
        EditText number = sms.findViewById(R.id.invite_friend_choose_num_et);
        View send = sms.findViewById(R.id.invite_friend_choose_sent_sms);
        send.performClick();
        assertEquals("请输入邀请号码|", toast());
        number.setText("+86 139-0000-000");
        send.performClick();
        // The number with one digit missing is rejected with the format toast; the next number,
        // which has all eleven digits, gets past the number check and reaches the empty-content
        // check.
        assertEquals("请输入正确的手机号码|", toast());
        ((EditText) sms.findViewById(R.id.invite_friend_choose_content_et)).setText("");
        number.setText("+86 139-0000-0003");
        send.performClick();
        assertEquals("请输入邀请内容|", toast());
        // Every check failed, so nothing was sent and the screen stays open.
        assertFalse(sms.isFinishing());
    }

    @Test
    public void lastWeeksRankingShowsTheTopInvitersAndRefreshesAfterANetworkError() {
        // Monday of the current week minus one week is last week's Monday; offsets 0 to 6 fall in
        // last week, and offset 7 is this week's Monday, so the fourth invite is left out of the
        // ranking.
        LocalDate lastWeek = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1);
        appServer.recordInvite("13800000012", "13900000011", lastWeek);
        appServer.recordInvite("13800000011", "13900000012", lastWeek.plusDays(1));
        appServer.recordInvite("13800000011", "13900000013", lastWeek.plusDays(6));
        appServer.recordInvite("13800000012", "13900000014", lastWeek.plusDays(7));
        // 13900000013 is recorded twice, first for 0011 and then for 0012. The expected ranking
        // below gives 0011 two invites and 0012 one, so the repeat invitee counts only once.
        appServer.recordInvite("13800000012", "13900000013", lastWeek.plusDays(2));
        start();
        // Port 1 on localhost refuses connections, so the first load fails and the error view
        // shows; the real base URL is put back before the refresh.
        ApiClient.setBaseUrl("http://127.0.0.1:1/vop/");
        InviteFriendsLastRankingActivity ranking =
                Robolectric.buildActivity(InviteFriendsLastRankingActivity.class).setup().get();
        View error = ranking.findViewById(R.id.not_network);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        ApiClient.setBaseUrl(appServer.getBaseUrl());

        ranking.findViewById(R.id.btn_refresh).performClick();
        View list = ranking.findViewById(R.id.invite_ranking_list_content);
        waitFor(() -> texts(list).length() > 0);
        // Rows are rank, number with its middle four digits masked, and count, highest count
        // first.
        assertEquals("1|138****0011|2人|2|138****0012|1人|", texts(list));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, ranking.findViewById(R.id.tv_no_ranking).getVisibility());
    }

    @Test
    public void theSignInPageShowsTheMonthAndSignsInOnceADay() {
        logIn("13800000007");
        start();
        ShadowDialog.getLatestDialog().dismiss();
        MemberSignInActivity page = Robolectric.buildActivity(MemberSignInActivity.class).setup().get();
        TextView button = page.findViewById(R.id.btn_sign_in);
        // The button stays disabled until the server's sign-in state has loaded.
        waitFor(button::isEnabled);
        GridView grid = page.findViewById(R.id.gv_calendar);
        int today = LocalDate.now().getDayOfMonth();
        // getDayOfWeek gives 1 for Monday to 7 for Sunday, and % 7 turns Sunday into 0, so the
        // grid starts its weeks on Sunday. A month starting on a Wednesday gives 3 blank cells,
        // and day 1 sits at position 3.
        int start = LocalDate.now().withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        for (int day = 1; day <= LocalDate.now().lengthOfMonth(); day++) {
            TextView cell = grid.getAdapter().getView(start + day - 1, null, grid).findViewById(R.id.tv_calendar_day);
            // Earlier days carry the missed icon, today the not-signed icon with empty text, and
            // later days no background, for which 0 is compared.
            int icon = day < today ? R.mipmap.ic_sign_miss_big : day == today ? R.mipmap.ic_sign_no_big : 0;
            assertEquals("day " + day, icon, cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId());
            assertEquals(day == today ? "" : String.valueOf(day), cell.getText().toString());
        }

        button.performClick();
        waitFor(() -> "今日已签到".contentEquals(button.getText()));
        // The reply dialog confirms five minutes, and the button then stays disabled because the
        // user can sign in only once a day.
        assertEquals("签到成功，获得5分钟通话时长|确定|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertFalse(button.isEnabled());
        TextView cell = grid.getAdapter().getView(start + today - 1, null, grid).findViewById(R.id.tv_calendar_day);
        // After signing in, today's cell changes to the finished icon and shows its day number.
        assertEquals(R.mipmap.ic_sign_finish_big, shadowOf(cell.getBackground()).getCreatedFromResId());
        assertEquals(String.valueOf(today), cell.getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_sign_record)).getText().toString().startsWith("已连续签到1天，累计签到1天"));
    }
}
