/*
 * Drives the account requests against the test server and checks its answers. It covers login with
 * a wrong and a right password, registration gated by an SMS code, the phone-exists check, finding
 * a password by SMS code, changing it with the old one, and changing the nickname. Each test uses
 * its own phone numbers, so accounts one test leaves on the class's shared server do not meet
 * another. Every request follows the same order: build the params bean, hand it to a new task,
 * call execute(), then block on the task's result observable.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FindPWParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyPasswordParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyUserInfoParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.PhoneIsExistParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SmsRequestAndPictureVerifyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SmsRequestAndPictureVerifyResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AuthTaskTest extends TaskTestBase {

    @Test
    public void loginChecksThePasswordAndStampsTheRequestTime() {
        // The account gets password "pw", the one newAccount registers, so "not-it" below must be
        // refused and no token returned.
        newAccount("13900000001");

        LoginResultBean wrong = login("13900000001", "not-it");
        assertEquals("ERROR", wrong.getOutdata().getRESULT());
        assertNull(wrong.getOutdata().getTOKEN());

        // Built by hand rather than through login() so a fixed time string can be set and then
        // read back from the result as the request time.
        LoginParamsBean params = new LoginParamsBean();
        params.setTime("20260101120000");
        params.getParams().setPHONE_NO("13900000001");
        params.getParams().setPASSWORD("pw");
        // No setAction call here, unlike the SMS, register and find-password tasks; the login
        // result is read straight after execute.
        AuthTask task = new AuthTask().setLoginParams(params);
        task.execute();
        LoginResultBean right = await(task.getLoginResult());
        assertEquals("SUCCESS", right.getOutdata().getRESULT());
        assertNotNull(right.getOutdata().getTOKEN());
        assertNotNull(right.getOutdata().getVOS_PARAMS());
        assertEquals("20260101120000", right.getTime());
    }

    @Test
    public void registerNeedsTheSmsCodeIssuedForTheNumber() {
        AuthTask sms = new AuthTask().setSmsParams("13900000002", "1").setAction(AuthTask.Action.SMS_CODE.ordinal());
        sms.execute();
        assertEquals("0", await(sms.getSmsResult()).getErrorCode());
        String code = server.smsCode("13900000002");
        // Picks a six-digit code sure to differ from the issued one: if the server issued "000000"
        // the guess is "111111", otherwise it is "000000".
        String wrongCode = code.equals("000000") ? "111111" : "000000";

        NormalResultBean refused = register("13900000002", "pw", wrongCode);
        assertEquals("ERROR", refused.getOutdata().getRESULT());
        assertEquals("验证码错误", refused.getOutdata().getRESULT_DESC());
        assertEquals("SUCCESS", register("13900000002", "pw", code).getOutdata().getRESULT());
        // The same code is offered a second time after it succeeded and must now fail, so a used
        // code cannot register again.
        assertEquals("the code serves once", "ERROR", register("13900000002", "pw", code).getOutdata().getRESULT());

        // After the successful register the check reports "1" for this number and "0" for a number
        // that was never registered.
        assertEquals("1", phoneExists("13900000002"));
        assertEquals("0", phoneExists("13900000003"));
    }

    @Test
    public void passwordIsFoundWithAnSmsCodeAndModifiedWithTheOldOne() {
        String token = newAccount("13900000004");
        SmsRequestAndPictureVerifyParamsBean smsParams = new SmsRequestAndPictureVerifyParamsBean();
        smsParams.setPhonenum("13900000004");
        // This SMS request goes through SmsRequestAndPictureVerifyTask, not AuthTask, and the code
        // it issues is the one the find-password request below reads from the server.
        SmsRequestAndPictureVerifyTask sms = new SmsRequestAndPictureVerifyTask().setParams(smsParams);
        sms.execute();
        SmsRequestAndPictureVerifyResultBean sent = await(sms.getResult());
        assertEquals("SUCCESS", sent.getResult());
        assertNotNull(sent.getOutdata().getSession_token());

        FindPWParamsBean find = new FindPWParamsBean();
        find.getParams().setPHONE_NO("13900000004");
        find.getParams().setPASSWORD("found");
        find.getParams().setSMS_CAPTCHA(server.smsCode("13900000004"));
        AuthTask findTask = new AuthTask().setFindPwParams(find).setAction(AuthTask.Action.FIND_PW.ordinal());
        findTask.execute();
        assertEquals("SUCCESS", await(findTask.getNormalResult()).getOutdata().getRESULT());
        // Finding the password replaced "pw" with "found", so the original password must now be
        // refused.
        assertEquals("ERROR", login("13900000004", "pw").getOutdata().getRESULT());

        // The old password given must match the current one: "pw" was replaced, so only "found" is
        // accepted.
        assertEquals("原密码错误", modifyPassword(token, "pw", "new").getOutdata().getRESULT_DESC());
        assertEquals("SUCCESS", modifyPassword(token, "found", "new").getOutdata().getRESULT());

        ModifyUserInfoParamsBean info = new ModifyUserInfoParamsBean();
        info.setToken(token);
        info.getParams().setUSER_NICK_NAME("小明");
        ModifyUserInfoTask infoTask = new ModifyUserInfoTask().setParams(info);
        infoTask.execute();
        assertEquals("SUCCESS", await(infoTask.getResult()).getOutdata().getRESULT());
        // Logging in with the password set by the modify step returns the nickname just saved,
        // which shows both changes reached the server.
        assertEquals("小明", login("13900000004", "new").getOutdata().getUSER_NICK_NAME());
    }

    @Test
    public void anSmsCodeServesOnlyTheRequestItWasIssuedFor() {
        newAccount("13900000005");
        FindPWParamsBean find = new FindPWParamsBean();
        find.getParams().setPHONE_NO("13900000005");
        find.getParams().setPASSWORD("other");
        // A code of type "1", the type registration uses elsewhere, is offered to find-password
        // and must be refused as a wrong code.
        find.getParams().setSMS_CAPTCHA(smsCode("13900000005", "1"));
        AuthTask findTask = new AuthTask().setFindPwParams(find).setAction(AuthTask.Action.FIND_PW.ordinal());
        findTask.execute();
        assertEquals("验证码错误", await(findTask.getNormalResult()).getOutdata().getRESULT_DESC());
        // The reverse case: a type-"2" code for an unregistered number must be refused by register
        // with the same description.
        assertEquals("验证码错误", register("13900000006", "pw", smsCode("13900000006", "2")).getOutdata().getRESULT_DESC());
    }

    /** Asks the server for an SMS code of type for phone; the code the phone gets. */
    private static String smsCode(String phone, String type) {
        AuthTask sms = new AuthTask().setSmsParams(phone, type).setAction(AuthTask.Action.SMS_CODE.ordinal());
        sms.execute();
        // Waits only until the server has answered; the value returned comes from the test
        // server's record for the phone, not from the task's result.
        await(sms.getSmsResult());
        return server.smsCode(phone);
    }

    /**
     * Returns the server's answer without checking it, so callers assert either success or the
     * error description.
     */
    private static NormalResultBean modifyPassword(String token, String oldPassword, String newPassword) {
        ModifyPasswordParamsBean params = new ModifyPasswordParamsBean();
        params.setToken(token);
        params.getParams().setOLD_PASSWORD(oldPassword);
        params.getParams().setNEW_PASSWORD(newPassword);
        ModifyPasswordTask task = new ModifyPasswordTask().setParams(params);
        task.execute();
        return await(task.getResult());
    }

    private static String phoneExists(String phone) {
        PhoneIsExistParamsBean params = new PhoneIsExistParamsBean();
        params.getParams().setPHONE_NO(phone);
        PhoneIsExistTask task = new PhoneIsExistTask().setParams(params);
        task.execute();
        // The answer is the RESULT_CODE string, compared by the tests as "1" or "0".
        return await(task.getResult()).getOutdata().getRESULT_CODE();
    }
}
