/*
 * Fetches one page of recommended apps via NecessaryAppApi into an AsyncSubject, the source that
 * AppListRequest wraps. Both injected fields, service and marker, are filled in the constructor;
 * execute subscribes the subject to service.fetch(params) on io threads. getResult returns the
 * subject, which replays the final APPBean or error to each subscriber.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.NecessaryAppParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 必备APP: one page of the recommended apps of a category, read through getResult.
 */
public class NecessaryAppTask extends RequestTask {

    @Inject DataRepository.NecessaryAppApi service;

    @Inject DataRepository.MarkerApi marker;

    private final AsyncSubject<APPBean> result = AsyncSubject.create();

    private NecessaryAppParamsBean params;

    public NecessaryAppTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public NecessaryAppTask setParams(NecessaryAppParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super APPBean>) result));
    }

    /**
     * AppListRequest moves this subject's events to the main thread before handing them out.
     */
    public AsyncSubject<APPBean> getResult() {
        return result;
    }
}
