package com.ss.android.sdk.article.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.ss.android.common.util.ResourceHelper;
import com.ss.android.sdk.article.base.spipe.SpipeData;
import com.ss.android.sdk.article.base.spipe.model.PlatformItem;
import com.ss.android.sdk.article.base.spipe.request.ActionRequest;
import com.ss.android.sdk.host.AppConfig;
import com.ss.android.sdk.minusscreen.common.settings.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The SDK's settings and the account state survive a restart of the SDK. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAccountTest {

    /** A fresh start of the SDK's settings and account objects, as after a process restart. */
    private static AppEnvironment start() throws Exception {
        for (Class<?> cls : new Class<?>[]{ArticleConfig.class, SpipeData.class}) {
            Field f = cls.getDeclaredField(cls == SpipeData.class ? "sInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        final Context context = RuntimeEnvironment.getApplication();
        ResourceHelper.init(context);
        AppEnvironment config = new AppEnvironment(new AppConfig() {
            public Context getContext() {
                return context;
            }

            public String getAppName() {
                return "app";
            }

            public String getVersion() {
                return "1.0";
            }

            public int getVersionCode() {
                return 1;
            }
        });
        ArticleConfig.initInstance(config);
        SpipeData.init(context, config);
        config.initSdk(context);
        return config;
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
        config.onActivityPaused(Robolectric.buildActivity(Activity.class).setup().get());

        config = start();
        assertTrue(config.isNightMode());
        assertEquals(3, config.getFontSizePref());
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
}
