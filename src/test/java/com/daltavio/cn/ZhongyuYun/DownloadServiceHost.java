package com.daltavio.cn.ZhongyuYun;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.util.DownloadManager;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs FileDownloader's own download service as the device would run it in its own process: one
 * service for the JVM, created before the first download, whose binder each application's
 * bindService hands to FileDownloader. (Both ends of the library share one message flow in one
 * process; a second service would take it over from the app's end.)
 */
public final class DownloadServiceHost {

    /**
     * Shared by every test in the JVM: only one service instance is ever created and reused, since
     * a second one would take the message flow over from the app's end.
     */
    private static ServiceController<FileDownloadService.SeparateProcessService> sService;

    private DownloadServiceHost() {
    }

    /**
     * A device whose storage is mounted, its download service bound, and no downloads or task
     * database of an earlier test's application.
     */
    public static void setUp(Application app) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bind(app);
        forgetTaskDatabase();
        // These maps are static, so downloads of an earlier test would otherwise still be listed.
        DownloadManager.downloadingMap.clear();
        DownloadManager.waitingMap.clear();
    }

    public static void bind(Application app) {
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Only the first bind builds and creates the service; later applications get a binder from
        // this same instance.
        if (sService == null) {
            sService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create();
        }
        // Every new Application has its own shadow, so each must be given the binder, even when
        // the service already exists.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), sService.get().onBind(intent));
    }

    /** The task database of this test's application, not of an earlier one (its instance is static). */
    public static void forgetTaskDatabase() {
        try {
            Field instance = TaskDatabase.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops the setup here rather than letting it reuse an
            // earlier test's database.
            throw new AssertionError(e);
        }
    }
}
