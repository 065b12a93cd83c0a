package com.daltavio.cn.ZhongyuYun.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albenia.common.AdConfig;
import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.common.AppManagerHolder;
import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.pojo.LoginResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.LoginParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RegisterParamsBean;
import com.daltavio.cn.ZhongyuYun.request.AuthTask;
import com.daltavio.cn.ZhongyuYun.ui.activity.EnterActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.GuideActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.SignUtils;
import com.ss.android.sdk.article.base.ApiConstants;
import com.ss.android.sdk.minusscreen.MinusScreenSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import rx.Observable;
import server.AdServer;
import server.AppServer;
import server.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a user does, against the replacements of the app's, the ad SDK's and the
 * news SDK's servers, with the device's contacts and call log in SystemProviders.
 */
public abstract class MainScreenTestBase {

    /**
     * The servers are static and start once per test class, so every test of a class shares them
     * and the state they hold. This is why each test logs in with a phone number of its own.
     */
    static AppServer appServer;
    static AdServer adServer;
    static NewsServer newsServer;
    final Application app = RuntimeEnvironment.getApplication();
    /** The main screen that start() showed. */
    ActivityController<MainActivity> mainScreen;

    @BeforeClass
    public static void startServers() throws IOException {
        appServer = AppServer.start();
        // Each base URL is set right after its server starts, because getBaseUrl is only known
        // once that server runs.
        ApiClient.setBaseUrl(appServer.getBaseUrl());
        adServer = AdServer.start();
        AdConfig.serverUrl = adServer.getBaseUrl();
        newsServer = NewsServer.start();
        ApiConstants.setBaseUrl(newsServer.getBaseUrl());
        // the image store and web sites: this machine (the app server's host, which has none of their files)
        String here = appServer.getBaseUrl().replace("vop/", "");
        HostConfig.imageUrl = here;
        HostConfig.dialerUrl = here;
        HostConfig.portalUrl = here;
        HostConfig.paymentPortalUrl = here;
    }

    @AfterClass
    public static void stopServers() {
        appServer.stop();
        adServer.stop();
        newsServer.stop();
        // Only the news SDK's URL is put back. ApiClient, AdConfig and HostConfig keep this
        // class's addresses until the next class's startServers overwrites them.
        ApiConstants.setBaseUrl(ApiConstants.DEFAULT_BASE_URL);
    }

    @Before
    public void setUpDevice() {
        // screens of earlier tests are gone with their application
        AppManagerHolder.getAppManager().finishAllActivity();
        // The bus is reset before the application's onCreate runs in startNewsSdk, so whatever
        // onCreate registers lands on the new bus.
        freshEventBus();
        SystemProviders.install();
        startNewsSdk();
    }

    /**
     * Each test gets an event bus of its own. An event posted to the main thread as an earlier test
     * ended had its looper message cleared with that test, and the old bus, still waiting for it,
     * would hold back every later one.
     */
    private static void freshEventBus() {
        try {
            // The field name must match EventBus's private static field. If it is renamed, every
            // test fails here with an AssertionError.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the static field null, the next EventBus.getDefault() builds a new bus. The old
            // one keeps its subscribers, and no one reaches it again.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * news: starts the news SDK as the Application does (in the background) and waits until it is
     * ready. A start begun in an earlier test never finishes (its answer went with that test's
     * looper), so it is dropped first.
     */
    public static void startNewsSdk() {
        try {
            // awaitNewsSdk reads this field as the task that onCreate stores. If onCreate left it
            // null, getStatus would throw a NullPointerException instead of timing out.
            initTask().set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // onCreate runs again on the same application object, as at a fresh start of the process.
        RuntimeEnvironment.getApplication().onCreate();
        awaitNewsSdk();
    }

    /** Waits until the news SDK's start (MinusScreenSdk.initSdk's InitTask) is done. */
    static void awaitNewsSdk() {
        waitFor(() -> {
            try {
                // An AsyncTask turns FINISHED only after its onPostExecute has run on the main
                // thread, so waitFor has to run the looper for this to become true.
                return ((AsyncTask<?, ?, ?>) initTask().get(null)).getStatus() == AsyncTask.Status.FINISHED;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Field initTask() throws NoSuchFieldException {
        Field task = MinusScreenSdk.class.getDeclaredField("sInitTask");
        task.setAccessible(true);
        return task;
    }

    /** From the launcher to the main screen, the guide already seen; the first work is done. */
    MainActivity start() {
        // Set before EnterActivity is built so the launcher goes straight to MainActivity. The
        // assertion below catches any other next screen.
        new PreferenceHelper(app).putBoolean(GuideActivity.SHARED_GUIDE_SHOWN, true).commit();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Intent next = awaitStarted(enter);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric starts no activity by itself. MainActivity is built from the intent
        // EnterActivity sent, so it keeps that intent's extras.
        mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return mainScreen.get();
    }

    /** The next activity that this one started, waiting for it up to 5 s. */
    static Intent awaitStarted(Activity activity) {
        // peek leaves the intent queued and getNext takes it off, so a later awaitStarted on the
        // same activity sees only later starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // 250 steps of 20 ms give 5 s of looper clock. The condition is checked before each step,
        // so when it already holds, the looper does not run at all.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The looper's clock is virtual. The real sleep gives the servers' threads and HTTP
            // answers time to arrive.
            sleep(20);
        }
        // The condition is checked once more, so a result that arrived during the last step still
        // counts.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets a second of the main looper's clock pass, with the servers' answers coming in. */
    static void settle() {
        // Always the full 20 × 50 ms = 1 s of looper clock, and about 0.4 s of real time, with no
        // early end.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers phone with the server and logs in as the login screen does: the user is kept. */
    LoginResultBean logIn(String phone) {
        // The SMS code must be requested first: register reads back the code that the app server
        // made for this phone. The three steps depend on that order.
        AuthTask sms = new AuthTask().setSmsParams(phone, "1").setAction(AuthTask.Action.SMS_CODE.ordinal());
        sms.execute();
        await(sms.getSmsResult());
        RegisterParamsBean register = new RegisterParamsBean();
        register.getParams().setPHONE_NO(phone);
        // Register and login must use the same password.
        register.getParams().setPASSWORD("pw");
        register.getParams().setSMS_CAPTCHA(appServer.smsCode(phone));
        AuthTask registering = new AuthTask().setRegisterParams(register).setAction(AuthTask.Action.REGISTER.ordinal());
        registering.execute();
        await(registering.getNormalResult());
        LoginParamsBean params = new LoginParamsBean();
        params.setTime(SignUtils.getCurTime());
        params.getParams().setPHONE_NO(phone);
        params.getParams().setPASSWORD("pw");
        AuthTask login = new AuthTask().setLoginParams(params);
        login.execute();
        LoginResultBean user = await(login.getLoginResult());
        user.setPhoneNum(phone);
        CallDialManager.getInstance().setLoginUser(user);
        // as at the next start of the program
        app.onCreate();
        return user;
    }

    private static <T> T await(Observable<T> result) {
        // Blocks the test thread for the first value. It fails on a server error, on an empty
        // result, or after 10 s without an answer.
        return result.timeout(10, TimeUnit.SECONDS).toBlocking().first();
    }

    /** Clicks the shown view under root whose text is text (or its parent, when the text is a label). */
    static void click(View root, String text) {
        View found = find(root, text);
        assertTrue("no " + text, found != null);
        // Climbs from a label to the nearest ancestor with a click listener. If none has one, the
        // topmost view reached is clicked, and the click does nothing.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree. The first visible match in depth-first order
        // wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled (spanned) text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast (the app's toasts have their own view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : texts(ShadowToast.getLatestToast().getView());
    }

    /** The texts shown under view, in order, joined by "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, and every text ends with '|'. For example, "其他任务" and "" give
        // "其他任务|", which is why tests match "label|" to avoid matching a longer label.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
