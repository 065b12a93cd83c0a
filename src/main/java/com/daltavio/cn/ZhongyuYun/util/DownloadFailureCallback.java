/*
 * Handles the reply to the app-matching request that DownloadManager.prepareDownload enqueues.
 * Some outcomes end in DownloadFailureRunnable on the UI thread, which frees the bean's download
 * slot: a network failure, a missing or empty "list", a JSON error, an md5 that would not name a
 * file directly in the download directory, or an empty url. Otherwise the first entry's url, md5
 * and appid go onto the bean and any apk kept under its earlier md5 is deleted. Then a valid apk
 * already saved under the new md5 is installed, or the download starts.
 */
package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.common.TaskDatabase;
import com.daltavio.cn.ZhongyuYun.event.DownloadProgressEvent;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.ui.base.BaseAppCompatActivity;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadFailureCallback implements Callback {

    /**
     * context must be a BaseAppCompatActivity, because every failure path casts it to reach
     * runOnUiThread.
     */
    final Context context;
    final APPBean.APPListBean bean;
    final TaskDatabase recorder;

    DownloadFailureCallback(Context context,
                            APPBean.APPListBean bean,
                            TaskDatabase recorder) {
        this.context = context;
        this.bean = bean;
        this.recorder = recorder;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        ((BaseAppCompatActivity) this.context).runOnUiThread(DownloadFailureRunnable.of(this.context,
                this.bean));
    }

    /**
     * The HTTP status is not checked; a body that is not a JSON object lands in the JSONException
     * branch, while an IOException from reading the body propagates to OkHttp.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // no match for the app: it gives up its place in the queue and says so
            if (jsonArray == null || jsonArray.length() == 0) {
                reportFailureOnUiThread();
                return;
            }
            if (jsonArray.length() > 0) {
                JSONObject dataObj = jsonArray.optJSONObject(0);
                String diffUrl = dataObj.optString("url");
                String md5 = dataObj.optString("md5");
                int appId = dataObj.optInt("appid");
                // Checked before md5 becomes part of any file path below.
                if (!isInDownloadDir(context, md5)) {
                    reportFailureOnUiThread();
                    return;
                }
                //1.获取到downloadUrl
                if (!TextUtils.isEmpty(diffUrl)) {
                    bean.setHalfUrl(diffUrl);
                    //3.处理md5，删除不同md5生成的apk
                    if (!md5.equals(bean.getMd5()) && !TextUtils.isEmpty(bean.getMd5())
                            && isInDownloadDir(context, bean.getMd5())) {
                        // Reached only when the md5 changed, the old md5 is non-empty and its file
                        // would also lie directly in the download directory.
                        File file1 = new File(DeviceInfo.getDownloadDir(context) +
                                File.separator + bean.getMd5() + ".apk");
                        if (file1.exists() && file1.isFile()) {
                            file1.delete();
                        }
                    }
                    bean.setMd5(md5);
                    //***处理提交or重新获取的appId!***
                    bean.setAppId(appId);
                    String md5Path = DeviceInfo.getDownloadDir(context) +
                            File.separator + md5 + ".apk";
                    //4.md5相同时，判断一下已下载完成的apk是否损坏
                    if (ApkUtils.isApkFileValid(context, md5Path)) {
                        // A usable apk already on disk skips the download: the bean leaves the
                        // waiting map, installation starts, the task record is saved with status 2
                        // and AppConfig is told to reload from the database.
                        DownloadManager.removeWaiting(bean.getId());
                        ApkUtils.installApk(context, md5Path);
                        DownloadManager.updateStatus(recorder,
                                DownloadManager.toDownloadModel(context, bean),
                                2);
                        DownloadManager.setIsReGetDataFromDb(true);
                        // the place in the queue is given back (and the next waiting app starts) on the main thread
                        ((BaseAppCompatActivity) context).runOnUiThread(
                                () -> DownloadManager.removeDownload(context, bean.getId()));
                    } else {
                        // startDownload only starts a task while the bean's id is still in
                        // downloadingMap.
                        DownloadManager.startDownload(context, bean, recorder);
                    }
                } else {
                    reportFailureOnUiThread();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportFailureOnUiThread();
        }
    }

    /** The toast and the queue's change need the main thread; this callback runs on OkHttp's. */
    private void reportFailureOnUiThread() {
        ((BaseAppCompatActivity) this.context).runOnUiThread(DownloadFailureRunnable.of(this.context,
                this.bean));
    }

    /**
     * Canonicalizes the download directory and dir/name.apk, which resolves ".." and symbolic
     * links, and returns true only when the file's parent is that directory itself; for example
     * "../x" resolves one level up and gives false. An IOException also gives false.
     */
    private static boolean isInDownloadDir(Context context, String name) {
        try {
            File dir = new File(DeviceInfo.getDownloadDir(context)).getCanonicalFile();
            File file = new File(dir, name + ".apk").getCanonicalFile();
            return dir.equals(file.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Called on the main thread through DownloadFailureRunnable. Removing the id frees its slot
     * and starts one waiting app; the event carries zero for both numbers along with the bean's
     * package mark and seat.
     */
    static void notifyDownloadFailed(Context context, APPBean.APPListBean bean) {
        DownloadManager.removeDownload(context, bean.getId());
        EventBus.getDefault().post(new DownloadProgressEvent(bean.getAppIdMark(),
                0, 0, bean.getSeat()));
        ToastUtils.showShortToast(bean.getName() + "-下载地址获取失败");
    }
}
