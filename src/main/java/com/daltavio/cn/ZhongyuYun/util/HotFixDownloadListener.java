/*
 * Handles the download of a hot-fix patch file and keeps it only after its MD5 checks out. On
 * completion the file is hashed and compared, and a previous patch stored under a different name
 * is deleted. The new patch name, the hot-fix version and the current app version code are then
 * saved and committed before CallDialManager.maybeHotFix is called. A failed check or a download
 * error deletes the downloaded file, and the other callbacks do nothing.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

final class HotFixDownloadListener extends FileDownloadListener {
    final String filePath;
    final String expectedMd5;
    final PreferenceHelper prefs;
    final String patchName;
    final Context context;
    final String versionCode;

    HotFixDownloadListener(String saveName, String expectedMd5, PreferenceHelper prefs, String patchName, Context context, String versionCode) {
        this.filePath = saveName;
        this.expectedMd5 = expectedMd5;
        this.prefs = prefs;
        this.patchName = patchName;
        this.context = context;
        this.versionCode = versionCode;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {

    }

    @Override
    protected void completed(BaseDownloadTask task) {
        String fileMd5 = FileMd5Util.fileMd5(filePath);
        LogUtil.e("downloadHotFix", "md5: " + expectedMd5 + ", fileMd5: " + fileMd5);
        // Accepts the file only when an expected MD5 is present, is not the literal text null, and
        // equals the file hash ignoring case, so ABC1 matches abc1.
        if (!TextUtils.isEmpty(expectedMd5) && !expectedMd5.equals("null") && fileMd5.equalsIgnoreCase(expectedMd5)) {
            File patchFile = new File(filePath);
            if (patchFile.exists()) {
                String oldPatchName = prefs.getString("hotPatchName", null);
                // The old patch is removed only when a different name was stored before, so
                // downloading the same patch name again keeps the file.
                if (!TextUtils.isEmpty(oldPatchName) && !TextUtils.equals(oldPatchName, patchName)) {
                    String oldPatchPath = DownloadManager.getHotPatchPath(context);
                    if (!TextUtils.isEmpty(oldPatchPath)) {
                        patchFile = new File(oldPatchPath);
                        patchFile.delete();
                    }
                }
                prefs.putString("hotPatchName", patchName);

                prefs.putString("hotFixVersioncode", versionCode);
                prefs.putInt("appVersioncode", CallDialManager.getInstance().getVersionCode(context));

                // All three values are committed together before maybeHotFix is called.
                prefs.commit();

                CallDialManager.getInstance().maybeHotFix(context);
            }
        } else {
            new File(filePath).delete();
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Clears any partial file so no unchecked patch stays at filePath.
        File patchFile = new File(filePath);
        if (patchFile.exists())
            patchFile.delete();
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
