/*
 * Drives the prize-task screen, built from its intent, against three local servers: the base
 * class's appServer for tasks, banner and claimed ids, an AppStoreServer for the app task's file,
 * and a WorkOrderService that receives install reports. The servers and the HostConfig URLs that
 * point at them are static and shared by every test. Each test therefore logs in a number of its
 * own and counts orders from the service's size before it acts. Every screen opened is recorded so
 * it can be torn down after the test, and pausing the choreographer before clicks lets idling end
 * while the loading dialog is up.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;

import com.daltavio.cn.ZhongyuYun.DownloadServiceHost;
import com.daltavio.cn.ZhongyuYun.OrderSqlite.OrderSQLiteOperater;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.network.ApiClient;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.PrizeTaskActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.daltavio.cn.ZhongyuYun.util.DownloadManager;
import com.daltavio.cn.ZhongyuYun.webservice.CryptoUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AppStoreServer;
import server.WorkOrderService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prize-task screen, started by its intent: the server's tasks and banner, a task's reward, an
 * app task's work order, and an order that waits while the work-order service is down.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeTaskTest extends MainScreenTestBase {

    /**
     * This is replaced by a fresh instance when a test restarts the service, so later tests and
     * stopService use the one that is current.
     */
    static WorkOrderService service;
    static AppStoreServer store;
    /** The MD5 of the app task's app's file. */
    static String notesMd5;

    @BeforeClass
    public static void startService() throws IOException {
        // The app's CryptoUtil and the service must share the same key and IV, or decryption fails
        // on one side. DES CBC needs an 8-byte IV and at least 8 key bytes, and both strings here
        // are 8 ASCII characters.
        CryptoUtil.deskeyS = "prizekey";
        CryptoUtil.desIvS = "prize-iv";
        service = WorkOrderService.start(CryptoUtil.deskeyS, CryptoUtil.desIvS);
        HostConfig.workOrderServiceUrl = service.getUrl();
        store = AppStoreServer.start();
        HostConfig.appStoreUrl = store.getBaseUrl();
        HostConfig.appDownloadUrl = store.getBaseUrl();
        // The id 21 is also the task id given below and the key looked up in
        // DownloadManager.downloadingMap. The returned MD5 is what the install file is named by
        // and what the work order reports.
        notesMd5 = store.putApp(21);
        // the app task names the app; its file is the app store's
        appServer.addPrizeApp("21", 2021, "记账本", "com.example.notes", notesMd5, "", 10);
    }

    @AfterClass
    public static void stopService() {
        service.stop();
        store.stop();
    }

    @Before
    public void setUpDownloads() {
        DownloadServiceHost.setUp(app);
    }

    /** Other test classes get a task database of their own application. */
    @After
    public void forgetTaskDatabase() {
        DownloadServiceHost.forgetTaskDatabase();
    }

    private final List<ActivityController<PrizeTaskActivity>> screens = new ArrayList<>();

    private PrizeTaskActivity open() {
        // setup takes the activity through create, start and resume. The controller is kept so
        // closeScreens can destroy it.
        screens.add(Robolectric.buildActivity(PrizeTaskActivity.class, new Intent(app, PrizeTaskActivity.class)).setup());
        settle();
        return screens.get(screens.size() - 1).get();
    }

    /** The screen, once it shows the server's tasks. */
    private PrizeTaskActivity openLoaded() {
        PrizeTaskActivity screen = open();
        // shown joins the texts of the screen's views with "|". The heading of the app-task
        // section only appears once the server's tasks have been loaded.
        waitFor(() -> shown(screen).contains("其他任务|"));
        return screen;
    }

    /** The screens close, so that they hear no events of the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<PrizeTaskActivity> screen : screens) {
            // Each screen is paused, stopped and then destroyed, in the order the lifecycle
            // requires.
            screen.pause().stop().destroy();
        }
    }

    /** The loading dialog's dots animate without end: its frames come as the clock moves, so that an idle ends. */
    private static void framesWithTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static String shown(PrizeTaskActivity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    @Test
    public void theScreenShowsTheServersTasksAndBannerAndItsRefreshLoadsThemAfterAFailedLoad() {
        logIn("13800000020");
        // Nothing is expected to answer on port 9 of loopback, so the first load fails and the
        // screen shows its no-network view instead of the scroll view.
        ApiClient.setBaseUrl("http://127.0.0.1:9/vop/");
        PrizeTaskActivity screen = open();
        waitFor(() -> screen.findViewById(R.id.not_network).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.scroll_view).getVisibility());

        ApiClient.setBaseUrl(appServer.getBaseUrl());
        // The refresh button loads again, this time from appServer, whose tasks fill the three
        // sections asserted below.
        screen.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> screen.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        String tasks = shown(screen);
        assertTrue(tasks, tasks.contains("每日任务|每日打卡|每天打卡一次|+2分钟|去完成|"));
        assertTrue(tasks, tasks.contains("限时任务|限时体验|活动期间每天可领|+5分钟|去完成|"));
        assertTrue(tasks, tasks.contains("其他任务|(每天可做2个任务)|记账本|下载安装记账本|+10分钟|去完成|"));

        // A second screen, opened while the first still lives, shows its heading too.
        PrizeTaskActivity again = open();
        waitFor(() -> shown(again).contains("做任务赚通话时长|"));
    }

    @Test
    public void aTaskDoneGivesItsRewardInTheMeTabsMinutes() {
        logIn("13800000021");
        PrizeTaskActivity screen = openLoaded();
        framesWithTheClock();
        // The first "去完成" button found is the daily check-in's, which is the row expected to turn
        // "已完成".
        click(screen.getWindow().getDecorView(), "去完成");
        waitFor(() -> shown(screen).contains("每日打卡|每天打卡一次|+2分钟|已完成|"));

        MainActivity main = start();
        // Starting MainActivity shows a dialog, which has to be dismissed before the tabs can be
        // clicked.
        ShadowDialog.getLatestDialog().dismiss();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        settle();
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        // The 2 is the "+2分钟" reward of the check-in just done.
        assertEquals("2", ((android.widget.TextView) tab.findViewById(R.id.time_remaining)).getText().toString());
    }

    @Test
    public void anAppTaskDownloadsAndInstallsItsAppAndItsWorkOrderReachesTheService() {
        logIn("13800000023");
        PrizeTaskActivity screen = openLoaded();
        // Earlier tests may already have sent orders to the shared service, so the new order is
        // counted from this size.
        int before = service.orders().size();
        RecyclerView apps = screen.findViewById(R.id.other_layout).findViewById(R.id.recycler_view);
        // While held, the store sends only part of the file, so the download stays in progress.
        store.hold();
        apps.getChildAt(0).findViewById(R.id.btn).performClick();
        // half the file come, in a response that gives no size: the row stays in its download
        waitFor(() -> DownloadManager.downloadingMap.get(21) != null && DownloadManager.downloadingMap.get(21).getSoFarBytes() > 0);
        settle();
        // Bytes have arrived, but the response gives no size, so the row still shows 0%.
        assertTrue(shown(screen), shown(screen).contains("记账本|下载安装记账本|+10分钟|0%|"));
        store.release();
        // Released, the download finishes and the app starts the installer activity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is named by the app's MD5 plus ".apk".
        assertEquals(notesMd5 + ".apk", install.getData().getLastPathSegment());

        // the system's installer installs it
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        // The package is added to Robolectric's package manager before the broadcast, so the app
        // can find it when the broadcast arrives.
        shadowOf(app.getPackageManager()).installPackage(notes);
        framesWithTheClock();
        // Only this broadcast, not the install itself, tells the app that the package was added,
        // and that is what makes it report the work order.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        waitFor(() -> service.orders().size() == before + 1);
        waitFor(() -> shown(screen).contains("记账本|下载安装记账本|+10分钟|已完成|"));
        Map<String, String> order = service.orders().get(before);
        assertEquals("2021", order.get("SUCCEE_APPS"));
        // The same id must also have been claimed with appServer, so the order is tied to the
        // reward.
        assertTrue(appServer.claimedOrders().contains(order.get("WORK_ORDER_ID")));
    }

    @Test
    public void withTheServiceDownTheWorkOrderWaitsAndIsSentOnceItIsBack() throws IOException {
        logIn("13800000022");
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        // The app is already installed when the screen opens, so its row offers "领奖励" and not a
        // download.
        shadowOf(app.getPackageManager()).installPackage(notes);
        int before = service.orders().size();
        // With the service stopped, the order cannot be sent; it waits in the app's local order
        // database.
        service.stop();
        PrizeTaskActivity screen = openLoaded();
        framesWithTheClock();
        click(screen.getWindow().getDecorView(), "领奖励");
        waitFor(() -> OrderSQLiteOperater.GetInstance().GetOrders().size() == 1);
        assertEquals(before, service.orders().size());

        // The restarted service listens on a new port, so HostConfig must be updated. Its order
        // list starts empty, which is why the wait below is for 1 and not for before + 1.
        service = WorkOrderService.start(CryptoUtil.deskeyS, CryptoUtil.desIvS);
        HostConfig.workOrderServiceUrl = service.getUrl();
        // the network comes back: the screen reloads, and the waiting order goes out
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> service.orders().size() == 1);
        // Once the service has accepted the order, it is removed from the local database.
        waitFor(() -> OrderSQLiteOperater.GetInstance().GetOrders().isEmpty());
        assertEquals("2021", service.orders().get(0).get("SUCCEE_APPS"));
        assertEquals(notesMd5, service.orders().get(0).get("SUCCEE_APPS_MD5"));
    }

    @Test
    public void aWorkOrderWhoseIdWasRefusedWaitsAndIsSentWithANewId() {
        logIn("13800000024");
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        int before = service.orders().size();
        // While refusing, the service answers each id request with error "1", so the app gets no
        // id and keeps the order locally.
        service.refuseIds(true);
        PrizeTaskActivity screen = openLoaded();
        framesWithTheClock();
        click(screen.getWindow().getDecorView(), "领奖励");
        waitFor(() -> OrderSQLiteOperater.GetInstance().GetOrders().size() == 1);

        service.refuseIds(false);
        // After refusals stop, the connectivity broadcast makes the app request a new id and send
        // the waiting order.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> service.orders().size() == before + 1);
        waitFor(() -> OrderSQLiteOperater.GetInstance().GetOrders().isEmpty());
    }
}
