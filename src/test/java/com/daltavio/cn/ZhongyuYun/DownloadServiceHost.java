package com.daltavio.cn.ZhongyuYun;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.BaseFileServiceUIGuard;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs FileDownloader's own download service as the device would: the service is created and
 * its binder handed to the application's bindService, which FileDownloader calls on its first
 * download.
 */
public final class DownloadServiceHost {

    private DownloadServiceHost() {
    }

    public static void bind(Application app) {
        forgetEarlierApplications();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        // service and app share this process: the service's messages go straight to the app's side,
        // which takes them (the service made itself their receiver when created)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /**
     * The library stays bound to the service of an earlier test's application (its binding is
     * static): it lets that binding go, so that its next download binds this application's and
     * opens this application's download database.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierApplications() {
        try {
            Field handler = FileDownloadServiceProxy.class.getDeclaredField("handler");
            handler.setAccessible(true);
            Object guard = handler.get(FileDownloadServiceProxy.getImpl());
            Field contexts = BaseFileServiceUIGuard.class.getDeclaredField("bindContexts");
            contexts.setAccessible(true);
            for (Context context : new ArrayList<>((List<Context>) contexts.get(guard))) {
                ((BaseFileServiceUIGuard<?, ?>) guard).unbindByContext(context);
            }
            // and its download database, which was that application's (closed with it)
            Field database = CustomComponentHolder.class.getDeclaredField("database");
            database.setAccessible(true);
            database.set(CustomComponentHolder.getImpl(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
