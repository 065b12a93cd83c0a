package com.daltavio.cn.ZhongyuYun;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.albenia.common.AdConfig;

import com.daltavio.cn.ZhongyuYun.adapter.SystemProviders;
import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.ss.android.sdk.article.base.ApiConstants;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import server.AdServer;
import server.AppServer;
import server.NewsServer;
import server.SipSwitch;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): builds the manifest's Application and its LAUNCHER activity
 * under Robolectric, prints the texts on screen and writes a PNG of the window to target/.
 * Run with {@code mvn -B test -Dtest=StartApp}; it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    // The servers and the settings come before Robolectric builds the Application (as the
    // tests' @BeforeClass does), so that its start-up work (the ad SDK's fetch) reaches them
    private static AdServer adServer;

    @BeforeClass
    public static void startServers() throws Exception {
        // The app server starts first: the image and web hosts below are taken from its URL.
        AppServer appServer = AppServer.start();
        ApiClient.setBaseUrl(appServer.getBaseUrl());
        System.out.println("App server: " + appServer.getBaseUrl());
        adServer = AdServer.start();
        AdConfig.serverUrl = adServer.getBaseUrl();
        System.out.println("Ad server: " + adServer.getBaseUrl() + " (no ad put)");
        NewsServer newsServer = NewsServer.start();
        ApiConstants.setBaseUrl(newsServer.getBaseUrl());
        System.out.println("News server: " + newsServer.getBaseUrl());
        // the SIP switch at the VOS_IP that the app server gives; it bills answered calls there
        SipSwitch.start("127.0.0.1").onCallEnded(appServer::recordCall);
        // the image store and web sites: this machine (the app server's host, which has none of their files)
        String here = appServer.getBaseUrl().replace("vop/", "");
        HostConfig.imageUrl = here;
        HostConfig.dialerUrl = here;
        HostConfig.portalUrl = here;
        HostConfig.paymentPortalUrl = here;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // the device's contacts and call log, which Robolectric lacks: a few sample entries
        SystemProviders.install();
        SystemProviders.addContact("张三", "13800138000");
        SystemProviders.addContact("李四", "13912345678");
        SystemProviders.addContact("王五", "02087654321");
        long now = System.currentTimeMillis();
        // Dates are one hour, two hours and one day before now (3600000 ms is one hour); a missed
        // call has duration 0.
        SystemProviders.addCall("13800138000", CallLog.Calls.OUTGOING_TYPE, now - 3600000, 65);
        SystemProviders.addCall("13912345678", CallLog.Calls.MISSED_TYPE, now - 7200000, 0);
        SystemProviders.addCall("10086", CallLog.Calls.INCOMING_TYPE, now - 86400000, 120);
        // apps: the app store's replacement, the device's storage, FileDownloader's service bound
        server.AppStoreServer appStore = server.AppStoreServer.start();
        // Set before the activity is launched, so screens read the app store's addresses and not
        // the defaults.
        HostConfig.appStoreUrl = appStore.getBaseUrl();
        HostConfig.appDownloadUrl = appStore.getBaseUrl();
        System.out.println("App store server: " + appStore.getBaseUrl());
        // Storage is mounted and the download service bound before any screen exists that could
        // start a download.
        DownloadServiceHost.setUp(app);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first LAUNCHER match is taken; a manifest without one throws
        // IndexOutOfBoundsException here.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(cls).setup().get();
        // Each screen that goes on (the launcher after the splash ad's answer, the guide at its
        // button) is followed to the next one.
        for (Intent next = awaitNext(shown, 500); next != null; next = awaitNext(shown, 1)) {
            System.out.println(shown.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Runs the work the new screen posted before its texts are read or its button pressed.
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getClass().getSimpleName().equals("GuideActivity")) {
                System.out.println("On screen: " + shown.getClass().getName());
                printTexts(shown.getWindow().getDecorView());
                System.out.println("Pressing the guide's button");
                // Presses the first Button found depth-first; a guide without one ends the run
                // with a NullPointerException.
                findButton(shown.getWindow().getDecorView()).performClick();
            }
        }
        // the main screen's delayed work (sign-in prompt, answers of the server)
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("On screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // The decor view is measured and laid out at exactly the bitmap's 480x800, so the drawing
        // fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory; under Maven that is the project, whose target/
        // already exists.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only one still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // the ad SDK's start-up fetch (splash and banner ads) went to the ad server
        System.out.println("Ad server asked: " + adServer.getRequests());
        // The run's only check: it fails unless some ad request path starts with this query.
        Assert.assertTrue(adServer.getRequests().stream().anyMatch(r -> r.startsWith("/ad?type=2")));
    }

    /** The activity that this one started, checked up to tries times 20 ms apart (the splash ad). */
    private static Intent awaitNext(Activity activity, int tries) throws InterruptedException {
        // Each try idles the main looper first, so a start that was posted gets recorded.
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so one without a component is
            // dropped and polling goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // Hidden and gone views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
