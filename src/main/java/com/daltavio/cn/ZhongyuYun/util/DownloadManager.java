/*
 * Keeps a static download queue of app packages keyed by bean id. downloadingMap holds the active
 * ones, never more than three when entries go in through enqueueDownload or startQueued, and
 * waitingMap holds the rest. enqueueDownload takes a slot and calls prepareDownload, which either
 * asks the store for a url and md5 through DownloadFailureCallback or goes straight to
 * startDownload and a FileDownloader task. removeDownload frees a slot and pulls in one waiting
 * bean. The class also builds TaskInfo records for TaskDatabase and checks for, downloads and
 * clears a hot-fix patch whose name is kept in preferences.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.daltavio.cn.ZhongyuYun.common.AppConfig;
import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.request.TaskInfo;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;
import com.daltavio.cn.ZhongyuYun.network.HttpClientHelper;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadManager {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; " +
            "charset=utf-8");
    /**
     * Static and shared by every caller; presence of an id here is also the condition
     * startDownload checks before starting a task.
     */
    public static final Map<Integer, APPBean.APPListBean> downloadingMap = new HashMap<>();
    public static final Map<Integer, APPBean.APPListBean> waitingMap = new HashMap<>();

    public static void prepareDownload(Context context, APPBean.APPListBean bean,
                                       TaskDatabase recorder) {
        //1.验证sdcard
        if (TextUtils.isEmpty(DeviceInfo.getDownloadDir(context))) {
            ToastUtils.showShortToast("请插入SD卡");
            // With no download directory the slot just taken is released, but no waiting bean is
            // started in its place.
            downloadingMap.remove(bean.getId());
        } else {
            //2.获取diffUrl
            if (TextUtils.isEmpty(bean.getHalfUrl()) || TextUtils.isEmpty(bean.getMd5())) {
                // Both halfUrl and md5 are needed to build the file path and url, so if either is
                // empty the store is asked for them first.
                StringBuilder appMatching = new StringBuilder(HostConfig.appStoreUrl + "fbsapi/api/app/matching?")
                        .append("clientVersionId=").append("2")
                        .append("&modelId=303")
                        .append("&version=")
                        .append("&param=T:").append(bean.getId())
                        .append("&channel=")
                        .append("&region=");
                // The authToken parameter is added only when the login user, its outdata and the
                // token are all non-null.
                if (CallDialManager.getInstance().getLoginUser() != null &&
                        CallDialManager.getInstance().getLoginUser().getOutdata() != null &&
                        CallDialManager.getInstance().getLoginUser().getOutdata().getTOKEN() != null) {
                    appMatching.append("&authToken=").append(CallDialManager.getInstance()
                            .getLoginUser().getOutdata().getTOKEN());
                }
                Request request = new Request.Builder()
                        .addHeader("Accept", "application/json")
                        .url(appMatching.toString())
                        .build();
                HttpClientHelper.enqueue(request, new DownloadFailureCallback(context, bean, recorder));
            } else {
                startDownload(context, bean, recorder);
            }
        }
    }

    public static void startDownload(Context context,
                                     APPBean.APPListBean bean, TaskDatabase recorder) {
        LogUtil.logError("DownLoadManager", "download");
        final String md5 = bean.getMd5();
        // The file is named by md5, so the same package with a new md5 is saved to a new file.
        final String path = DeviceInfo.getDownloadDir(context) + File.separator + md5 + ".apk";
        BaseDownloadTask task = FileDownloader.getImpl().create(HostConfig.appStoreUrl + "xfolder" + bean.getHalfUrl());
        LogUtil.logError("DownLoadManager", "downloadURL=" + HostConfig.appStoreUrl + "xfolder" + bean.getHalfUrl());

        // The task is created before this check but started only if the id is still active, so a
        // bean removed while its matching request was pending is not downloaded; progress
        // callbacks come at most every 2000 ms.
        if (isDownloading(bean.getId())) {
            task.setCallbackProgressMinInterval(2000);
            task.setPath(path).setListener(new AppDownloadListener(md5, bean,
                    task, recorder, path, context)).start();
        }
    }

    public static void enqueueDownload(Context context, APPBean.APPListBean bean,
                                       TaskDatabase recorder) {
        // The id goes into downloadingMap before prepareDownload so that startDownload's check
        // passes. Example: with three ids active, a fourth new id is put in waitingMap; an id
        // already active only gets a toast; an id already waiting is left as it is.
        if (downloadingMap.size() < 3 && !waitingMap.containsKey(bean.getId()) && !downloadingMap.containsKey(bean.getId())) {
            downloadingMap.put(bean.getId(), bean);
            prepareDownload(context, bean, recorder);
        } else {
            if (downloadingMap.containsKey(bean.getId())) {
                ToastUtils.showShortToast(bean.getName() + "-已经在下载队列中");
            } else if (!waitingMap.containsKey(bean.getId())) {
                waitingMap.put(bean.getId(), bean);
            }
        }
    }

    /**
     * Takes whichever entry the HashMap iterator yields first, which follows hash order rather
     * than the order of enqueueing; an empty map does nothing.
     */
    public static void startNextWaiting(Context context) {
        if (waitingMap.size() > 0) {
            Iterator<Map.Entry<Integer, APPBean.APPListBean>> iterator = waitingMap.entrySet().iterator();
            if (iterator.hasNext()) {
                startQueued(context, waitingMap.get(iterator.next().getKey()));
            }
        }
    }

    /**
     * Does nothing when three are active or the id is already active. The bean stays in waitingMap
     * here; only removeWaiting takes it out.
     */
    public static void startQueued(Context context, APPBean.APPListBean bean) {
        if (downloadingMap.size() < 3 && !downloadingMap.containsKey(bean.getId())) {
            downloadingMap.put(bean.getId(), bean);
            prepareDownload(context, bean, TaskDatabase.getInstance(context));
        }
    }

    public static void removeWaiting(int id) {
        if (waitingMap.containsKey(id)) {
            waitingMap.remove(id);
        }
    }

    /**
     * Only removing an id that was active starts a waiting bean, so each freed slot is refilled by
     * at most one.
     */
    public static void removeDownload(Context context, int id) {
        if (downloadingMap.containsKey(id)) {
            downloadingMap.remove(id);
            startNextWaiting(context);
        }
    }

    public static void setIsReGetDataFromDb(boolean isReGetDataFromDb) {
        AppConfig.isReGetDataFromDb = isReGetDataFromDb;
    }

    public static boolean isDownloading(int id) {
        return downloadingMap.containsKey(id);
    }

    public static boolean isWaiting(int id) {
        return waitingMap.containsKey(id);
    }

    /**
     * Returns 0 when the id is not active.
     */
    public static int getDownloadId(int id) {
        return downloadingMap.containsKey(id) ?
                downloadingMap.get(id).getDownloadId() : 0;
    }

    //APPListBean的中数据转化成TaskInfo中数据
    public static TaskInfo toDownloadModel(Context context, APPBean.APPListBean bean) {
        TaskInfo model = new TaskInfo();
        model.setMd5(bean.getMd5());
        model.setPackageName(bean.getAppIdMark());
        model.setAppId(bean.getAppId());
        model.setSoFarBytes(bean.getSoFarBytes());
        model.setTotalBytes(bean.getTotalBytes());
        model.setId(bean.getId());
        model.setName(bean.getName());
        // Path and url are built exactly as startDownload builds them, so the record points at the
        // same file and address.
        model.setPath(DeviceInfo.getDownloadDir(context) + File.separator + bean.getMd5() + ".apk");
        model.setUrl(HostConfig.appStoreUrl + "xfolder" + bean.getHalfUrl());
        model.setVersionCode(bean.getVersionCode());
        return model;
    }

    /**
     * Writes through updateTask and logs the model, whereas updateStatus below stores through
     * saveTask.
     */
    public static void updateStatusAndRecord(TaskInfo model,
                                             TaskDatabase recorder, int status) {
        model.setStatus(status);
        recorder.updateTask(model);
        LogUtil.logError("DownLoadManager", "downloadManager.model=" + model.toString());
    }

    public static void updateStatus(TaskDatabase recorder, TaskInfo model, int status) {
        model.setStatus(status);
        recorder.saveTask(model);
    }

    /**
     * Returns null for a null or empty name, otherwise filesDir/hotfixPatch/name under the app
     * context.
     */
    public static String getHotfixPath(String name) {
        String path = TextUtils.isEmpty(name) ? null :
                CallDialManager.getInstance().getAppContext().getFilesDir()
                        .getAbsolutePath() + File.separator + "hotfixPatch" + File.separator + name;
        return path;
    }

    /**
     * Null when the hotPatchName preference is unset or empty, which is the state clearHotFixPrefs
     * leaves behind.
     */
    public static String getHotPatchPath(Context context) {
        String name = getHotPatchName(context);
        String path = TextUtils.isEmpty(name) ? null : getHotfixPath(name);
        return path;
    }

    public static String getHotPatchName(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String name = preferenceHelper.getString("hotPatchName", null);
        return name;
    }

    /**
     * Null for an empty name, which makes downloadHotFix skip the download when the version code
     * is empty.
     */
    private static String toApkFileName(String name) {
        return TextUtils.isEmpty(name) ? null : name + ".apk";
    }

    /**
     * Posts the current version code with fixed clientVersionId, userId and channelMark;
     * UpdateCheckCallback receives the stored hotFixVersioncode, empty when none, along with the
     * preferences.
     */
    public static void checkHotFixUpdate(final Context context) {
        final PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String oldHotFixVersion = preferenceHelper.getString("hotFixVersioncode", "");
        int versionCode = CallDialManager.getInstance().getVersionCode(context);
        FormEncodingBuilder builder = new FormEncodingBuilder();
        RequestBody formBody = builder.add("packageCode",
                String.valueOf(versionCode)).add("clientVersionId",
                "52").add("userId", "0")
                .add("channelMark", "").build();
        Request hotPatchRequest = new Request.Builder()
                //更新补丁地址
                .url(HostConfig.appStoreUrl + "fzsUpgrateApi/api/android/updatePatch/check")
                .post(formBody)
                .build();
        HttpClientHelper.enqueue(hotPatchRequest, new UpdateCheckCallback(context, preferenceHelper, oldHotFixVersion));
    }

    /**
     * Saves the patch as filesDir/hotfixPatch/versionCode.apk; an empty versionCode yields a null
     * path and nothing is downloaded. HotFixDownloadListener receives both the full path and the
     * bare file name.
     */
    static void downloadHotFix(Context context, String downloadUrl, String versionCode,
                               PreferenceHelper preferenceHelper, String packageName) {
        String hotfixDownPath = DownloadManager.toApkFileName(versionCode);
        String hotfixDownPathAbs = DownloadManager.getHotfixPath(hotfixDownPath);
        LogUtil.logError("downloadHotFix", "path: " + hotfixDownPathAbs);
        if (!TextUtils.isEmpty(hotfixDownPathAbs)) {
            BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl);
            task.setPath(hotfixDownPathAbs);
            task.setListener(new HotFixDownloadListener(hotfixDownPathAbs, versionCode,
                    preferenceHelper, hotfixDownPath, context, packageName));
            task.start();
        }
    }

    /**
     * Resets the patch name and patch version to empty and the app version code to zero, then
     * commits; a null helper is ignored.
     */
    static void clearHotFixPrefs(PreferenceHelper preferenceHelper) {
        if (preferenceHelper != null) {
            preferenceHelper.putString("hotPatchName", "");
            preferenceHelper.putString("hotFixVersioncode", "");
            preferenceHelper.putInt("appVersioncode", 0);
            preferenceHelper.commit();
        }
    }
}
