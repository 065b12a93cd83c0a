/*
 * Drives the real activities under Robolectric and checks both the screens and the test server
 * behind them. Screens are reached as a user reaches them: a click records the started intent on
 * the activity's shadow, and open takes that intent and builds the next activity from it. Each
 * open must therefore follow the click that started it. Server requests answer asynchronously, so
 * results are awaited with waitFor. Login state is read from CallDialManager's login user, and
 * serverLogin asks the server directly to confirm what was saved.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;
import com.daltavio.cn.ZhongyuYun.request.AuthTask;
import com.daltavio.cn.ZhongyuYun.ui.activity.AboutActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.AccoutDetailsActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.ClauseActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.HelpActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.LoginActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MyCenterSettingActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.RegisterActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.UserFeedBackActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.AvatarImageView;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account's jobs from the "me" tab: register and log in, log out and in again, find and
 * modify the password, the profile with its avatar, feedback, and About with help and terms.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MainScreenTestBase {

    /** The main screen with the day's sign-in dialog closed, on the "me" tab. */
    private View meTab() {
        MainActivity main = start();
        // The sign-in dialog is closed first so later lookups of the latest dialog find the ones
        // the test opens.
        ShadowDialog.getLatestDialog().dismiss();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        settle();
        // Child index 3 is the fourth tab counting from zero, the one whose fragment is tagged
        // "tab4".
        return main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    /** Builds the screen that activity started last, checking its class. */
    private static <T extends Activity> T open(Activity activity, Class<T> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails at once if the last click started a different screen, rather than building the
        // wrong activity.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume with the received intent, so it
        // reads its extras as the app would.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static View dialogView() {
        // Reads the most recent dialog, so it must be called after the click that opens the dialog
        // wanted.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String phoneShown(View tab) {
        return ((TextView) tab.findViewById(R.id.phone_num)).getText().toString();
    }

    @Test
    public void aNewUserRegistersWithTheSmsCodeAndIsLoggedIn() {
        View tab = meTab();
        // The trial prompt opens a popup whose "登录" entry leads to the login screen.
        click(tab, "体验用户，点击登录");
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "登录");
        LoginActivity login = open(mainScreen.get(), LoginActivity.class);
        click(login.getWindow().getDecorView(), "注册");
        RegisterActivity register = open(login, RegisterActivity.class);
        type(register, R.id.register_phone_edit, "13800000011");
        click(register.getWindow().getDecorView(), "获取验证码");
        // The SMS request is asynchronous; the code is typed only once the server has recorded one
        // for the number.
        waitFor(() -> appServer.smsCode("13800000011") != null);
        type(register, R.id.register_code_edit, appServer.smsCode("13800000011"));
        type(register, R.id.register_password_edit, "secret");
        register.findViewById(R.id.register_button).performClick();

        // Registering also logs the user in; both screens close and the me tab shows the number
        // split 3-4-4 as "138-0000-0011".
        waitFor(() -> CallDialManager.getInstance().getLoginUser() != null);
        assertEquals("13800000011", CallDialManager.getInstance().getLoginUser().getPhoneNum());
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("138-0000-0011", phoneShown(tab));
    }

    @Test
    public void aUserLogsOutInTheSettingsAndInAgainFromTheTrialPrompt() {
        logIn("13800000012");
        View tab = meTab();
        tab.findViewById(R.id.common_header_right).performClick();
        MyCenterSettingActivity settings = open(mainScreen.get(), MyCenterSettingActivity.class);
        click(settings.getWindow().getDecorView(), "退出登录");
        // The logout confirm is answered with cancel first, then opened again and confirmed.
        click(dialogView(), "取消");
        assertNotNull("cancel keeps the user", CallDialManager.getInstance().getLoginUser());
        click(settings.getWindow().getDecorView(), "退出登录");
        click(dialogView(), "确定");
        assertNull(CallDialManager.getInstance().getLoginUser());
        // After logout the logout row is hidden and the me tab falls back to the trial prompt.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_logout).getVisibility());
        assertEquals("体验用户，点击登录", phoneShown(tab));

        // the profile needs a login
        click(settings.getWindow().getDecorView(), "个人资料");
        // Confirming the login-needed dialog opens the login screen from the settings screen.
        click(dialogView(), "确定");
        LoginActivity login = open(settings, LoginActivity.class);
        // The login screen fills in the number last logged in, so only the password is typed.
        assertEquals("the last number", "13800000012", ((EditText) login.findViewById(R.id.login_phone_edit)).getText().toString());
        type(login, R.id.login_password_edit, "wrong");
        login.findViewById(R.id.login_button).performClick();
        // A wrong password leaves the user logged out and shows the error toast; toast texts are
        // compared with a trailing "|".
        waitFor(() -> "手机号或密码错误|".equals(toast()));
        assertNull(CallDialManager.getInstance().getLoginUser());
        type(login, R.id.login_password_edit, "pw");
        login.findViewById(R.id.login_button).performClick();
        // The login screen closes only after a successful login, after which the me tab shows the
        // number again.
        waitFor(login::isFinishing);
        assertEquals("138-0000-0012", phoneShown(tab));
    }

    @Test
    public void thePasswordIsModifiedInTheSettingsAndFoundAgainThroughTheLoginScreen() {
        logIn("13800000013");
        // Built directly, not through the me tab, since only the settings screen and a logged-in
        // user are needed.
        MyCenterSettingActivity settings = Robolectric.buildActivity(MyCenterSettingActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), "修改密码");
        View dialog = dialogView();
        ((EditText) dialog.findViewById(R.id.modify_old_password)).setText("pw");
        ((EditText) dialog.findViewById(R.id.modify_new_password)).setText("pw2");
        click(dialog, "确定");
        waitFor(() -> "密码修改成功|".equals(toast()));
        // Success is confirmed on the server by logging in with the new password, not only through
        // the toast.
        assertEquals("SUCCESS", serverLogin("13800000013", "pw2").getOutdata().getRESULT());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.getWindow().getDecorView(), "忘记密码？");
        // "忘记密码？" also opens RegisterActivity, used here with its reset button instead of
        // register.
        RegisterActivity find = open(login, RegisterActivity.class);
        type(find, R.id.register_phone_edit, "13800000013");
        click(find.getWindow().getDecorView(), "获取验证码");
        waitFor(() -> appServer.smsCode("13800000013") != null);
        type(find, R.id.register_code_edit, appServer.smsCode("13800000013"));
        type(find, R.id.register_password_edit, "pw3");
        click(find.getWindow().getDecorView(), "重置密码");
        waitFor(find::isFinishing);
        assertEquals("密码已重置|", toast());
        // After the reset, the password set by the modify step is refused and only the reset one
        // works.
        assertEquals("ERROR", serverLogin("13800000013", "pw2").getOutdata().getRESULT());
        assertEquals("SUCCESS", serverLogin("13800000013", "pw3").getOutdata().getRESULT());
    }

    /**
     * Asks the server directly through AuthTask with no time set, bypassing the login screen, so
     * the checks read what the server holds.
     */
    private static LoginResultBean serverLogin(String phone, String password) {
        LoginParamsBean params = new LoginParamsBean();
        params.getParams().setPHONE_NO(phone);
        params.getParams().setPASSWORD(password);
        AuthTask task = new AuthTask().setLoginParams(params);
        task.execute();
        return task.getLoginResult().timeout(10, TimeUnit.SECONDS).toBlocking().first();
    }

    @Test
    public void theProfileIsSavedOnTheServerAndShownBack() {
        logIn("13800000014");
        MyCenterSettingActivity settings = Robolectric.buildActivity(MyCenterSettingActivity.class).setup().get();
        click(settings.getWindow().getDecorView(), "个人资料");
        AccoutDetailsActivity details = open(settings, AccoutDetailsActivity.class);
        assertEquals("138-0000-0014", ((TextView) details.findViewById(R.id.acd_phone_text)).getText().toString());
        type(details, R.id.acd_nick_edit, "小明");
        details.findViewById(R.id.acd_sex_text).performClick();
        AlertDialog sexPicker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item 1 of the sex list, which the server later holds as "女".
        sexPicker.getListView().performItemClick(null, 1, 1);
        details.findViewById(R.id.acd_birthday_text).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 is saved as month 05 in the birthday string.
        datePicker.updateDate(1990, 4, 20);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(details.getWindow().getDecorView(), "保存");
        waitFor(details::isFinishing);
        assertEquals("修改成功|", toast());

        LoginResultBean.OutdataEntity onServer = serverLogin("13800000014", "pw").getOutdata();
        // The three fields are joined with "|" so one assertion checks all of them.
        assertEquals("小明|女|1990-05-20", onServer.getUSER_NICK_NAME() + "|" + onServer.getUSER_SEX() + "|" + onServer.getUSER_BIRTHDAY());
        // at the next start the screen shows them, and the sex picker starts on the sex shown
        app.onCreate();
        AccoutDetailsActivity again = Robolectric.buildActivity(AccoutDetailsActivity.class).setup().get();
        assertEquals("小明", ((EditText) again.findViewById(R.id.acd_nick_edit)).getText().toString());
        assertEquals("1990-05-20", ((TextView) again.findViewById(R.id.acd_birthday_text)).getText().toString());
        again.findViewById(R.id.acd_sex_text).performClick();
        // Position 1 is the sex saved above, so the picker opens with it checked.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsCroppedAndKept() {
        logIn("13800000015");
        AccoutDetailsActivity details = Robolectric.buildActivity(AccoutDetailsActivity.class).setup().get();
        details.findViewById(R.id.view_avatar).performClick();
        click(dialogView(), "从手机相册选择");
        // Choosing the album starts a pick for a result, answered here with a content URI in place
        // of a real pick.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // A picked image is sent on to a crop request, answered with a 150 by 150 bitmap in the
        // "data" extra.
        Intent crop = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(details).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        assertEquals("设置头像成功", ShadowToast.getTextOfLatestToast());
        String path = ((AvatarImageView) details.findViewById(R.id.icon_avatar)).getLocalAvatarPath();
        // The kept file sits in a folder named after the logged-in number and must decode back to
        // a bitmap.
        assertTrue(path, path.contains("/Avatar/13800000015/"));
        assertNotNull(CommonUtils.decodeBitmapFile(path));
    }

    @Test
    public void theMeTabsMenuChangesTheAvatar() {
        logIn("13800000017");
        View tab = meTab();
        MainActivity main = mainScreen.get();
        tab.findViewById(R.id.view_avatar).performClick();
        // The me tab's avatar opens a popup; the rest follows the profile screen's pick-then-crop
        // path, with results delivered to the main screen.
        click(shadowOf(app).getLatestPopupWindow().getContentView(), "更换头像");
        click(dialogView(), "从手机相册选择");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        assertEquals("设置头像成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackGoesToTheServer() {
        logIn("13800000016");
        View tab = meTab();
        tab.findViewById(R.id.feedback).performClick();
        Activity feedback = open(mainScreen.get(), UserFeedBackActivity.class);
        click(feedback.getWindow().getDecorView(), "提交");
        // Submitting empty text is refused with a prompt and does not close the screen.
        assertEquals("请输入您的意见或建议|", toast());
        type(feedback, R.id.feedback_edit, "通话很清楚");
        click(feedback.getWindow().getDecorView(), "提交");
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈|", toast());
    }

    @Test
    public void aboutChecksForUpdatesAndOpensHelpAndTerms() {
        View tab = meTab();
        click(tab, "关于");
        Activity about = open(mainScreen.get(), AboutActivity.class);
        settle();
        View aboutView = about.getWindow().getDecorView();
        // The found texts are passed as the assertion message so a failure shows them all.
        assertTrue(texts(aboutView), texts(aboutView).contains("蜂云电话1.0|检查更新|使用引导|帮助中心|服务协议|"));
        click(aboutView, "检查更新");
        // With the server at "1.0", the version the screen shows, the check reports up to date.
        waitFor(() -> "已是最新版本|".equals(toast()));
        appServer.publishVersion("2.0");
        // The version is put back in finally, so a failed wait does not leave "2.0" published for
        // later tests in the class.
        try {
            click(aboutView, "检查更新");
            waitFor(() -> texts(dialogView()).contains("发现新版本"));
        } finally {
            appServer.publishVersion("1.0");
        }
        Dialog update = ShadowDialog.getLatestDialog();
        // The update dialog is dismissed so the next latest-dialog lookups do not find it.
        update.dismiss();

        click(aboutView, "帮助中心");
        Activity help = open(about, HelpActivity.class);
        ExpandableListView list = help.findViewById(R.id.help_list);
        // Group 1 is the second group counting from zero, the one holding the forgotten-password
        // entry checked below.
        list.expandGroup(1);
        settle();
        assertTrue(texts(list), texts(list).contains("忘记密码怎么办？|在登录页面点击“忘记密码？”"));
        click(aboutView, "服务协议");
        Activity terms = open(about, ClauseActivity.class);
        assertTrue(texts(terms.getWindow().getDecorView()).startsWith("服务协议|蜂云电话服务协议"));
    }
}
