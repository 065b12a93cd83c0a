/*
 * Thin wrapper over one NecessaryAppTask: setParams forwards the parameters and chains, load
 * starts the task, and cancel and dispose pass straight through.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.NecessaryAppParamsBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One load of a page of the app catalogue (NecessaryAppTask), observed on the main thread.
 */
public class AppListRequest {

    private final NecessaryAppTask task = new NecessaryAppTask();

    public AppListRequest setParams(NecessaryAppParamsBean params) {
        task.setParams(params);
        return this;
    }

    public void load() {
        task.execute();
    }

    public Observable<APPBean> observe() {
        // The task delivers on an io thread, so observeOn moves delivery to the main thread, where
        // views may be touched.
        return task.getResult().observeOn(AndroidSchedulers.mainThread());
    }

    public void cancel() {
        task.cancel();
    }

    public void dispose() {
        task.dispose();
    }
}
