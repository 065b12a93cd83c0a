/*
 * Runs the app catalogue's list and its downloads against a local app store server that starts
 * once for the whole class, with the store and download addresses in HostConfig pointed at it.
 * Before each test the download service host is set up. After each test the store is released, the
 * last catalogue is torn down and the task database is forgotten. openCatalogue goes through the
 * main screen's third tab and builds the catalogue from the intent that the main screen started.
 * Row helpers reach the download button's private drawing fields by reflection, and tests hold the
 * store to catch a download midway.
 */
package com.daltavio.cn.ZhongyuYun.ui;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.daltavio.cn.ZhongyuYun.DownloadServiceHost;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.MainActivity;
import com.daltavio.cn.ZhongyuYun.ui.activity.NecessaryAppActivity;
import com.daltavio.cn.ZhongyuYun.ui.widget.BtnProgressBar;
import com.daltavio.cn.ZhongyuYun.ui.widget.FragmentTabHost;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.DownloadManager;
import com.daltavio.cn.ZhongyuYun.util.FileMd5Util;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

import server.AppStoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app catalogue opened from the discover tab's "查看全部", and its downloads through
 * FileDownloader's service from the app store's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCatalogueTest extends MainScreenTestBase {

    /**
     * Static because it is started once in startStore and shared by every test of the class.
     */
    static AppStoreServer store;
    /** The catalogue that openCatalogue showed last. */
    ActivityController<NecessaryAppActivity> catalogue;

    @BeforeClass
    public static void startStore() throws IOException {
        store = AppStoreServer.start();
        // Both addresses name the same server, so the app lists and the file requests reach the
        // one store.
        HostConfig.appStoreUrl = store.getBaseUrl();
        HostConfig.appDownloadUrl = store.getBaseUrl();
    }

    @AfterClass
    public static void stopStore() {
        store.stop();
    }

    @Before
    public void setUpDownloads() {
        DownloadServiceHost.setUp(app);
    }

    @After
    public void endDownloads() {
        // Releases any hold a test left, so held responses can finish before the catalogue is
        // destroyed and the task database is dropped.
        store.release();
        // Null when a test never opened a catalogue, as in the patch test.
        if (catalogue != null) {
            catalogue.pause().stop().destroy();
        }
        DownloadServiceHost.forgetTaskDatabase();
    }

    /** The main screen's discover tab (the news SDK not initialised), its "查看全部" of lookAll tapped. */
    private NecessaryAppActivity openCatalogue(int lookAll) {
        CallDialManager.setSdkInitialized(false);
        MainActivity main = start();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2).performClick();
        // Settling first lets the tab's fragment create its view before findFragmentByTag looks it
        // up.
        settle();
        main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(lookAll).performClick();
        // getNextStartedActivity consumes the intent, so a second call on the same main screen
        // would not see it again.
        Intent intent = shadowOf(main).getNextStartedActivity();
        catalogue = Robolectric.buildActivity(NecessaryAppActivity.class, intent).setup();
        settle();
        return catalogue.get();
    }

    private static View row(NecessaryAppActivity catalogue, int position) {
        ListView list = catalogue.findViewById(R.id.lv_necessary_app);
        // getChildAt counts only the rows on screen, so the first visible position is subtracted.
        // For example, position 5 with row 3 first on screen gives child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The state that the row's download button shows (BtnProgressBar: 4 %, 5 等待, 2 安装, 6 失败 ...). */
    private static int state(NecessaryAppActivity catalogue, int position) {
        return button(catalogue, position, "installState");
    }

    /** A value that the row's download button draws (it has no getters). */
    private static int button(NecessaryAppActivity catalogue, int position, String field) {
        try {
            // getDeclaredField reaches BtnProgressBar's private fields, and getInt needs the field
            // to be an int.
            Field value = BtnProgressBar.class.getDeclaredField(field);
            value.setAccessible(true);
            return value.getInt(row(catalogue, position).findViewById(R.id.btn_download));
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of being a checked exception every
            // caller must declare.
            throw new AssertionError(e);
        }
    }

    private static void tapDownload(NecessaryAppActivity catalogue, int position) {
        row(catalogue, position).findViewById(R.id.btn_download).performClick();
    }

    @Test
    public void theTwoLookAllsOpenTheServersAppsOfEachList() {
        NecessaryAppActivity apps = openCatalogue(R.id.tv_look_all_app);
        // The whole text is passed as the failure message, so a mismatch shows what the screen
        // held.
        assertTrue(texts(apps.getWindow().getDecorView()), texts(apps.getWindow().getDecorView()).startsWith("应用推荐|浏览器|应用|输入法|应用|"));
        NecessaryAppActivity games = openCatalogue(R.id.tv_look_all_game);
        assertTrue(texts(games.getWindow().getDecorView()), texts(games.getWindow().getDecorView()).startsWith("应用推荐|消消乐|游戏|跑酷|游戏|"));
    }

    @Test
    public void anAppDownloadsWithProgressThenAsksToInstall() {
        store.putApp(1);
        NecessaryAppActivity games = openCatalogue(R.id.tv_look_all_game);
        // Holding after the list has loaded but before the tap lets only part of the file through,
        // so the row can be checked in its downloading state.
        store.hold();
        tapDownload(games, 0);
        // half the file come, in a response that gives no size: the row shows its download, at most 100%
        ListView list = games.findViewById(R.id.lv_necessary_app);
        // Waits on the list item's byte count, then settles so the row redraws from it.
        waitFor(() -> ((APPBean.APPListBean) list.getItemAtPosition(0)).getSoFarBytes() > 0);
        settle();
        assertEquals(4, state(games, 0));
        assertTrue(button(games, 0, "mProgress") + "/" + button(games, 0, "totalProgress"),
                button(games, 0, "mProgress") <= button(games, 0, "totalProgress"));
        store.release();
        // Once the store is released, the download finishes and the catalogue starts an install
        // screen, which this waits for.
        waitFor(() -> shadowOf(games).peekNextStartedActivity() != null);
        Intent install = shadowOf(games).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String path = install.getData().getPath();
        // The saved file is named by its own MD5 plus ".apk".
        assertEquals(path.substring(path.lastIndexOf('/') + 1), FileMd5Util.fileMd5(path) + ".apk");
        settle();
        assertEquals(2, state(games, 0));
        // The task stored for app 1 carries the same status 2 that the button shows.
        assertEquals(2, TaskDatabase.getInstance(app).getAllTasks().get(1).getStatus());
    }

    @Test
    public void aDownloadTappedWithoutStorageGivesItsPlaceBack() {
        store.putApp(1);
        NecessaryAppActivity games = openCatalogue(R.id.tv_look_all_game);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tapDownload(games, 0);
        assertEquals("请插入SD卡|", toast());
        // The refused tap leaves no download running for app 1.
        assertFalse(DownloadManager.isDownloading(1));
        // the storage back: the same tap downloads
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapDownload(games, 0);
        // The same row's second tap, with storage mounted again, runs to the finished state 2.
        waitFor(() -> state(games, 0) == 2);
    }

    @Test
    public void aDownloadWhoseFileTheServerLacksFailsAndSaysSo() {
        int id = appServer.addApp("1402", "壁纸");
        store.putApp(id);
        // The store lists the app but has no file for it, so its download request fails.
        store.dropFile(id);
        NecessaryAppActivity apps = openCatalogue(R.id.tv_look_all_app);
        // The test takes the catalogue's last row as the app just added to the app server.
        int row = ((ListView) apps.findViewById(R.id.lv_necessary_app)).getCount() - 1;
        tapDownload(apps, row);
        waitFor(() -> state(apps, row) == 6);
        assertEquals("壁纸-下载失败|", toast());
        assertEquals(6, TaskDatabase.getInstance(app).getAllTasks().get(id).getStatus());
        assertFalse(DownloadManager.isDownloading(id));
    }

    @Test
    public void anAppTheStoreDoesNotKnowGivesUpItsPlace() {
        // Added to the app server but never put in the store, so the store has no download address
        // for it.
        int id = appServer.addApp("1402", "日历");
        NecessaryAppActivity apps = openCatalogue(R.id.tv_look_all_app);
        int row = ((ListView) apps.findViewById(R.id.lv_necessary_app)).getCount() - 1;
        tapDownload(apps, row);
        waitFor(() -> "日历-下载地址获取失败|".equals(toast()));
        settle();
        assertFalse(DownloadManager.isDownloading(id));
        // State 0 rather than 4 or 5: the row is neither downloading nor waiting.
        assertEquals(0, state(apps, row));
    }

    @Test
    public void fourDownloadsAtOnceTheFourthWaits() {
        store.putApp(1);
        store.putApp(2);
        store.putApp(appServer.addApp("1501", "斗地主"));
        store.putApp(appServer.addApp("1501", "赛车"));
        NecessaryAppActivity games = openCatalogue(R.id.tv_look_all_game);
        // With the store held, none of the four can finish, so the states below show three running
        // and the fourth waiting.
        store.hold();
        for (int row = 0; row < 4; row++) {
            tapDownload(games, row);
        }
        settle();
        assertEquals("4|4|4|5", state(games, 0) + "|" + state(games, 1) + "|" + state(games, 2) + "|" + state(games, 3));
        store.release();
        // The fourth row only reaches state 2 after an earlier download frees its place and it
        // runs in turn.
        waitFor(() -> state(games, 3) == 2);
        int installs = 0;
        // Each call pops one started install intent, so the loop counts them until none is left.
        while (shadowOf(games).getNextStartedActivity() != null) {
            installs++;
        }
        assertEquals(4, installs);
    }

    @Test
    public void thePatchCheckDownloadsANewerPatchAndChecksItsMd5() {
        CallDialManager.setSdkInitialized(false);
        MainActivity main = start();
        // publishPatch returns the MD5 of the patch it serves as version "7".
        String md5 = store.publishPatch("7");
        DownloadManager.checkHotFixUpdate(main);
        // The stored version "7" is the sign that the patch check has finished.
        waitFor(() -> "7".equals(new PreferenceHelper(main).getString("hotFixVersioncode", "")));
        String patch = DownloadManager.getHotPatchPath(main);
        assertTrue(patch, patch.endsWith("/hotfixPatch/" + md5 + ".apk"));
        // The saved patch's own MD5 matches the one the store published, as well as its file name.
        assertEquals(md5, FileMd5Util.fileMd5(patch));
    }
}
