package com.daltavio.cn.ZhongyuYun;

import android.app.Application;
import android.content.Intent;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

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
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
    }
}
