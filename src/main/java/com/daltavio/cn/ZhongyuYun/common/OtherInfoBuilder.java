package com.daltavio.cn.ZhongyuYun.common;

import android.content.pm.PackageManager;

import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.AppDownloadInfoResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.PrizeTaskOtherInfo;
import com.daltavio.cn.ZhongyuYun.request.TaskInfo;

/**
 * Builds the row of an app of an "other" prize task: done when the server says so, its reward to
 * claim once the app is installed, else to do (the download database tells a download done, to
 * install, or failed).
 */
public class OtherInfoBuilder {

    private final TaskDatabase mDatabase;

    public OtherInfoBuilder(TaskDatabase database) {
        mDatabase = database;
    }

    public PrizeTaskOtherInfo build(ActivitiesListWithStateResultBean.DatasBean task, AppDownloadInfoResultBean.ListBean info) {
        // The order matters: the server's done wins over installed, and installed over the
        // download state.
        if (info.isDone()) {
            return new PrizeTaskOtherInfo(info, 9);
        }
        if (isInstalled(info.getAppIdMark())) {
            return new PrizeTaskOtherInfo(info, 8);
        }
        // Looked up by package name. No row gives 0. Status 2 gives 7, status 6 gives 6, any other
        // status 0.
        TaskInfo download = mDatabase.getTaskByPackage(info.getAppIdMark());
        if (download == null) {
            return new PrizeTaskOtherInfo(info, 0);
        }
        // downloaded (to install), or failed (to try again)
        return new PrizeTaskOtherInfo(info, download.getStatus() == 2 ? 7 : download.getStatus() == 6 ? 6 : 0);
    }

    static boolean isInstalled(String packageName) {
        try {
            AppApplicationLike.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
