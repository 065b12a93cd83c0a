package com.ss.android.sdk.article.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.ui.MainScreenTestBase;
import com.ss.android.common.app.ActivityTracker;
import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.activity.ActivityLauncher;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;
import com.ss.android.sdk.article.base.spipe.request.ActionRequest;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's settings and the account state, as its entry builds them, survive a restart of the SDK. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAccountTest {

    /** In place of the news server: answers the settings request with `settings`. */
    private HttpServer server;
    private volatile JSONObject settings = new JSONObject();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/article/app_settings/", exchange -> {
            byte[] out = ("{\"message\": \"success\", \"data\": " + settings + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        ApiConstants.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        ApiConstants.setBaseUrl(ApiConstants.DEFAULT_BASE_URL);
    }

    /**
     * A fresh start of the SDK, as after a process restart: the SDK entry builds the settings and the
     * account, and the app's screens are followed as MinusScreenSdk does.
     */
    private AppEnvironment start() throws Exception {
        for (Field f : sdkFields()) {
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        Context context = RuntimeEnvironment.getApplication();
        new ArticleSdk(context, ArticleSdk.getProcessName(context), null, null) {
            @Override
            protected ArticleConfig createConfig() {
                return new AppEnvironment(this);
            }
        };
        ActivityLauncher.init(RuntimeEnvironment.getApplication());
        started.add(AppEnvironment.getInstance());
        return AppEnvironment.getInstance();
    }

    private static Field[] sdkFields() throws NoSuchFieldException {
        Field[] fields = {ArticleConfig.class.getDeclaredField("instance"),
                SpipeData.class.getDeclaredField("sInstance"), ActivityLauncher.class.getDeclaredField("sInited")};
        for (Field f : fields) {
            f.setAccessible(true);
        }
        return fields;
    }

    /** The SDK that was there before this test, and the settings that this test's starts made. */
    private final Map<Field, Object> before = new HashMap<>();
    private final List<ArticleConfig> started = new ArrayList<>();

    @Before
    public void keepTheSdk() throws Exception {
        // the Application's start of the news SDK is done before this test starts the SDK afresh
        MainScreenTestBase.startNewsSdk();
        for (Field f : sdkFields()) {
            before.put(f, f.get(null));
        }
    }

    /** The next tests go on with the SDK that was there, and this test's settings follow no screens. */
    @After
    public void restoreTheSdk() throws Exception {
        for (ArticleConfig config : started) {
            ActivityTracker.removeListener(config);
        }
        for (Map.Entry<Field, Object> f : before.entrySet()) {
            f.getKey().set(null, f.getValue());
        }
    }

    @Test
    public void nightModeAndFontSizeSurviveARestart() throws Exception {
        AppEnvironment config = start();
        assertFalse(config.isNightMode());
        assertEquals("the phone default", 0, config.getFontSizePref());
        final int[] heard = new int[1];
        AppEnvironment.NightModeListener listener = () -> heard[0]++;
        config.addNightModeListener(listener);
        config.setNightMode(true);
        config.setNightMode(true);
        assertEquals("told once, when it changed", 1, heard[0]);
        config.setFontSizePref(3);
        // the font size is saved when a screen of the app goes to the background
        Robolectric.buildActivity(Activity.class).setup().pause();

        config = start();
        assertTrue(config.isNightMode());
        assertEquals(3, config.getFontSizePref());
        assertEquals("the resource lookup is bound", R.bool.jrtt_is_large_screen,
                ResourceHelper.getInstance().getIdentifier("bool", "jrtt_is_large_screen"));
    }

    @Test
    public void serverSettingsChangeHowPagesAndCommentsShowAndAreKept() throws Exception {
        ArticleConfig config = start();
        assertFalse(config.isHardwareAccelerationDisabled());
        assertTrue(config.isDiggAnimEnabled());
        assertFalse(config.isDiggIconLeft());
        settings = new JSONObject().put("disable_webview_hw_acceleration", 1).put("comment_digg_anim", 0)
                .put("comment_digg_icon_left", 1);
        // a screen coming to the front asks the server for the settings
        Robolectric.buildActivity(Activity.class).setup();
        for (int i = 0; i < 500 && !config.isHardwareAccelerationDisabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        config = start();
        assertTrue(config.isHardwareAccelerationDisabled());
        assertFalse(config.isDiggAnimEnabled());
        assertTrue(config.isDiggIconLeft());
        assertTrue("not in the answer: as before", config.isThemeSupported());
    }

    @Test
    public void accountStateIsKeptAndCleared() throws Exception {
        start();
        PlatformItem.setPlatformName("weibo");
        SpipeData account = SpipeData.getInstance();
        ActionRequest.ActionResult result = new ActionRequest.ActionResult();
        result.userId = 42;
        result.userName = "小明";
        result.screenName = "xiaoming";
        result.platformMap.put("weibo", new PlatformItem("weibo", 0));
        account.handleMessage(Message.obtain(null, 1001, result));
        assertTrue(account.isLogin());
        assertTrue(account.isPlatformBound("weibo"));

        start();
        account = SpipeData.getInstance();
        assertTrue(account.isLogin());
        assertEquals(42, account.getUserId());
        assertEquals("小明", account.getUserName());
        assertFalse("bindings come back only from the server", account.isPlatformBound("weibo"));

        account.logout();
        start();
        assertFalse(SpipeData.getInstance().isLogin());
        assertEquals(0, SpipeData.getInstance().getUserId());
    }

    @Test
    public void aStateReplyToARequestMadeBeforeALogoutLeavesTheUserLoggedOut() throws Exception {
        start();
        SpipeData account = SpipeData.getInstance();
        ActionRequest.ActionResult result = new ActionRequest.ActionResult();
        result.userId = 42;
        account.handleMessage(Message.obtain(null, 1001, result));
        // the state is asked for again (fetchStates: the request carries the account's request
        // number), the user logs out, then the reply comes
        Field requestSeq = SpipeData.class.getDeclaredField("mRequestSeq");
        requestSeq.setAccessible(true);
        Message reply = Message.obtain(null, 1001, 0, requestSeq.getInt(account), result);
        account.logout();
        account.handleMessage(reply);
        assertFalse(account.isLogin());
        assertEquals(0, account.getUserId());
    }
}
