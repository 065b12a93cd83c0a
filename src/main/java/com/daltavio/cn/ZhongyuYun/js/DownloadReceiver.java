package com.daltavio.cn.ZhongyuYun.js;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltavio.cn.ZhongyuYun.util.ApkUtils;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Installs an APK that a web page's link downloaded through the platform's download service
 * (X5WebView), once the service reports that download complete.
 */
public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadReceiver";

    /** The downloads that the web pages started: download id to the file's "file://" path. */
    public static final Map<Long, String> downloadMap = new ConcurrentHashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions sent to this receiver are ignored.
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // remove rather than get, so each download is handled at most once. The long id is boxed
        // to Long to match the keys; -1 comes back when the extra is missing, and downloads not in
        // the map stop here.
        String fileUrl = downloadMap.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        if (fileUrl == null) {
            return;
        }
        String path = Uri.parse(fileUrl).getPath();
        // The complete broadcast is also sent for failed downloads, so the file is checked before
        // installing.
        if (path != null && new File(path).isFile()) {
            ApkUtils.installApk(context, path);
        } else {
            LogUtil.logError(TAG, "download failed: " + fileUrl);
        }
    }
}
