package com.daltavio.cn.ZhongyuYun.pojo;

import com.daltavio.cn.ZhongyuYun.pojo.Params.AppDownloadInfoResultBean;

/**
 * One row of the prize task screen's "other tasks" list: an app of the task and the state of its
 * button (DownloadPrizeTaskProgressButton's states: 0 to do, 4 downloading with its progress,
 * 5 waiting, 6 failed, 7 downloaded (to install), 8 installed and its reward to claim, 9 done).
 */
public class PrizeTaskOtherInfo {

    /**
     * Final, so a row stays tied to one app; only state and progress change.
     */
    private final AppDownloadInfoResultBean.ListBean appInfo;
    private int state;
    /**
     * Starts at 0 and setState leaves it alone, so a row back in state 4 shows its old progress
     * until setProgress.
     */
    private int progress;

    public PrizeTaskOtherInfo(AppDownloadInfoResultBean.ListBean appInfo, int state) {
        this.appInfo = appInfo;
        this.state = state;
    }

    public AppDownloadInfoResultBean.ListBean getAppInfo() {
        return appInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
