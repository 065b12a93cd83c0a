package com.daltavio.cn.ZhongyuYun.util.manager;

import com.daltavio.cn.ZhongyuYun.event.BannerLoadEvent;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;
import com.daltavio.cn.ZhongyuYun.request.BannerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The work the main screen starts once it is up: the call log and the contacts are read (the
 * tabs skip their own first read when the launch activity started them), and the dial tab's
 * notice banner is asked for (BannerLoadEvent).
 */
public class StartupTaskManager {

    private static StartupTaskManager instance;

    public static synchronized StartupTaskManager getInstance() {
        if (instance == null) {
            instance = new StartupTaskManager();
        }
        return instance;
    }

    public void runTasks() {
        // The three requests start one after another without waiting for each other's answers.
        DialSyncManager.getInstance().sync();
        CallRecordSyncManager.getInstance().startSync();
        loadNotice();
    }

    private void loadNotice() {
        // Not kept in a field, so it cannot be disposed. With no observeOn, BannerLoadEvent is
        // posted from the task's thread.
        BannerTask task = new BannerTask().setParams(SessionManager.bannerParams("NOTICE"));
        task.getResult().subscribe(
                result -> EventBus.getDefault().post(new BannerLoadEvent(true, result)),
                e -> EventBus.getDefault().post(new BannerLoadEvent(false, null)));
        task.execute();
    }
}
