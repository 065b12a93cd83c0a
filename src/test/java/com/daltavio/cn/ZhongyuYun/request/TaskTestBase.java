/*
 * Shares one test server per test class: startServer starts it and points ApiClient at its base
 * URL before the class's tests run, and stopServer shuts it down after the last one. The helpers
 * block on a task's observable with a ten-second limit. They provide register, login and a full
 * new-account flow, each in the same set, execute, await order the tests use.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RegisterParamsBean;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import server.AppServer;

import static org.junit.Assert.assertEquals;

/**
 * Starts the replacement of the app's server for a test class and points ApiClient at it; tasks
 * are run as the app runs them: new XTask(), set..., execute(), then the result.
 */
public abstract class TaskTestBase {

    /**
     * Static so the class-level start and stop and the static helpers all reach one instance; it
     * is null until startServer runs.
     */
    static AppServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = AppServer.start();
        // Follows the start because the base URL is known only once the server is up.
        ApiClient.setBaseUrl(server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Blocks the test thread until the first item arrives; if none comes within ten seconds, the
     * timeout becomes an error thrown here instead of a hung test.
     */
    static <T> T await(Observable<T> result) {
        return result.timeout(10, TimeUnit.SECONDS).toBlocking().first();
    }

    static NormalResultBean register(String phone, String password, String smsCode) {
        RegisterParamsBean params = new RegisterParamsBean();
        params.getParams().setPHONE_NO(phone);
        params.getParams().setPASSWORD(password);
        params.getParams().setSMS_CAPTCHA(smsCode);
        AuthTask task = new AuthTask().setRegisterParams(params).setAction(AuthTask.Action.REGISTER.ordinal());
        task.execute();
        return await(task.getNormalResult());
    }

    static LoginResultBean login(String phone, String password) {
        LoginParamsBean params = new LoginParamsBean();
        // Stamps the current time, where AuthTaskTest sets a fixed one to read back.
        params.setTime(SignUtils.getCurTime());
        params.getParams().setPHONE_NO(phone);
        params.getParams().setPASSWORD(password);
        AuthTask task = new AuthTask().setLoginParams(params);
        task.execute();
        return await(task.getLoginResult());
    }

    /** Registers phone with the code that the server sends it, logs in and returns the token. */
    static String newAccount(String phone) {
        AuthTask sms = new AuthTask().setSmsParams(phone, "1").setAction(AuthTask.Action.SMS_CODE.ordinal());
        sms.execute();
        // The SMS request must report error code "0" before the code is read from the server and
        // used for register.
        assertEquals("0", await(sms.getSmsResult()).getErrorCode());
        assertEquals("SUCCESS", register(phone, "pw", server.smsCode(phone)).getOutdata().getRESULT());
        return login(phone, "pw").getOutdata().getTOKEN();
    }
}
