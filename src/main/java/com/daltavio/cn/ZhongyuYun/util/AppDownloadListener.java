/*
 * Reacts to FileDownloader callbacks for one app package download and keeps DownloadManager's
 * shared maps, the task database and the UI in step with it. pending moves the app from the
 * waiting map into the downloading map and records the task in the TaskDatabase once. progress
 * posts byte counts on the EventBus and copies them into the APPListBean. completed, paused and
 * error each take the app out of the downloading map, store a status code through
 * DownloadManager.updateStatusAndRecord, start the next waiting download, set the
 * re-read-from-database flag and post a 0/0 progress event, and completed installs the file only
 * if its MD5 matches the bean's.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.event.DownloadProgressEvent;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves one download: every callback acts on the bean, task, database and savePath
 * given to the constructor.
 */
final class AppDownloadListener extends FileDownloadListener {
    final String taskName;
    final APPBean.APPListBean appBean;
    final BaseDownloadTask downloadTask;
    final TaskDatabase taskStore;
    final String savePath;
    final Context context;

    AppDownloadListener(String taskName, APPBean.APPListBean appBean, BaseDownloadTask downloadTask, TaskDatabase taskStore, String savePath, Context context) {
        this.taskName = taskName;
        this.appBean = appBean;
        this.downloadTask = downloadTask;
        this.taskStore = taskStore;
        this.savePath = savePath;
        this.context = context;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.e("DownLoadManager", "download-pending:" + taskName);
        appBean.setDownloadId(downloadTask.getDownloadId());
        // Only the first pending call for an id inserts into downloadingMap, so an entry already
        // stored under the same id keeps its bean.
        if (!DownloadManager.downloadingMap.containsKey(appBean.getId())) {
            appBean.setDownloadId(downloadTask.getDownloadId());
            DownloadManager.downloadingMap.put(appBean.getId(), appBean);
        }
        //从等待队列中移除
        DownloadManager.waitingMap.remove(Integer.valueOf(appBean.getId()));
        //数据库是否需要保存下载状态
        if (!taskStore.getAllTasks().containsKey(appBean.getId())) {
            // The task is stored with status 5 and the task's current byte counts, and its URL is
            // HostConfig.appDownloadUrl, then the fixed segment xfolder, then the bean's half URL.
            // This is skipped when the database already holds this id, so a resumed download keeps
            // its existing row.
            taskStore.addTask(appBean.getId(), HostConfig.appDownloadUrl + "xfolder" + appBean.getHalfUrl(), appBean.getName(), savePath, downloadTask.getSoFarBytes(), downloadTask.getTotalBytes(), appBean.getMd5(), appBean.getAppIdMark(), appBean.getAppId(), 5, appBean.getVersionCode());
            // Set only when a row was added here, so DownloadManager knows the database has
            // changed.
            DownloadManager.setIsReGetDataFromDb(true);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        //通知当前正在下载的应用
        EventBus.getDefault().post(new DownloadProgressEvent(appBean.getAppIdMark(), soFarBytes, totalBytes, appBean.getSeat()));

        // Kept on the bean so its progress is known without the event; after 300 of 1000 bytes the
        // bean holds 300 and 1000.
        appBean.setSoFarBytes(soFarBytes);
        appBean.setTotalBytes(totalBytes);
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
        LogUtil.e("DownLoadManager", "download-blockComplete:" + taskName);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        LogUtil.e("DownLoadManager", "download-completed:" + taskName);

        // Removed before the MD5 check, so the app leaves the downloading map whether or not the
        // file passes.
        DownloadManager.downloadingMap.remove(appBean.getId());
        if (ApkUtils.isFileMd5Matched(savePath, appBean.getMd5())) {
            ToastUtils.showShortToast(appBean.getName() + "-\u4e0b\u8f7d\u5b8c\u6210");
            ApkUtils.installApk(context, savePath);
            // Status 2 is recorded only after a matching MD5 and the install call.
            DownloadManager.updateStatusAndRecord(DownloadManager.toDownloadModel(context, appBean), taskStore, 2);
        } else {
            ToastUtils.showShortToast(appBean.getName() + "-\u4e0b\u8f7d\u5931\u8d25");
            DownloadManager.updateStatusAndRecord(DownloadManager.toDownloadModel(context, appBean), taskStore, 6);
            File apkFile = new File(savePath);
            // On a mismatch the file at savePath is deleted and the bean's byte counts go back to
            // 0, so no progress is kept for a file that is gone.
            apkFile.delete();

            appBean.setTotalBytes(0);
            appBean.setSoFarBytes(0);
        }
        //处理等待的文件
        DownloadManager.startNextWaiting(context);
        DownloadManager.setIsReGetDataFromDb(true);
        // A 0/0 event follows every completed, paused or failed download, so listeners can clear
        // this app's progress.
        EventBus.getDefault().post(new DownloadProgressEvent(appBean.getAppIdMark(), 0, 0, appBean.getSeat()));
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtil.e("DownLoadManager", "download-paused:" + taskName);

        DownloadManager.downloadingMap.remove(appBean.getId());
        // Pausing also drops any waiting entry, so the app is in neither map until it is started
        // again.
        DownloadManager.waitingMap.remove(Integer.valueOf(appBean.getId()));
        DownloadManager.startNextWaiting(context);

        // Status 1 is the code stored for a pause.
        DownloadManager.updateStatusAndRecord(DownloadManager.toDownloadModel(context, appBean), taskStore, 1);
        DownloadManager.setIsReGetDataFromDb(true);
        EventBus.getDefault().post(new DownloadProgressEvent(appBean.getAppIdMark(), 0, 0, appBean.getSeat()));

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        LogUtil.e("DownLoadManager", "download-error:" + taskName);
        LogUtil.e("DownLoadManager", "error-message:" + e.getMessage());

        DownloadManager.downloadingMap.remove(appBean.getId());

        ToastUtils.showShortToast(appBean.getName() + "-\u4e0b\u8f7d\u5931\u8d25");
        DownloadManager.startNextWaiting(context);
        // Errors store status 6, the same code as an MD5 mismatch, but unlike a mismatch they
        // leave the file and the bean's byte counts untouched.
        DownloadManager.updateStatusAndRecord(DownloadManager.toDownloadModel(context, appBean), taskStore, 6);

        DownloadManager.setIsReGetDataFromDb(true);
        EventBus.getDefault().post(new DownloadProgressEvent(appBean.getAppIdMark(), 0, 0, appBean.getSeat()));
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        LogUtil.e("DownLoadManager", "download-warn:" + taskName);
        // warn is FileDownloader's callback for a task that duplicates one already in its queue;
        // only a toast is shown and no map or database entry changes.
        ToastUtils.showShortToast(appBean.getName() + "-\u5df2\u5728\u4e0b\u8f7d\u961f\u5217\u4e2d");
    }
}
