/*
 * Loads the data packages on sale via FlowValueApi into an AsyncSubject. Injection happens in the
 * constructor, so service is set before setParams or execute can be called; execute then runs
 * fetch on an io thread and forwards its events into the subject, which emits the final item at
 * completion.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.FlowValueResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowValueParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 流量值: the data packages on sale, read through getResult.
 */
public class FlowValueTask extends RequestTask {

    @Inject DataRepository.FlowValueApi service;

    private final AsyncSubject<FlowValueResultBean> result = AsyncSubject.create();

    private FlowValueParamsBean params;

    public FlowValueTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public FlowValueTask setParams(FlowValueParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // The subscription goes into the given composite, so whoever owns that composite can
        // unsubscribe it.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super FlowValueResultBean>) result));
    }

    public AsyncSubject<FlowValueResultBean> getResult() {
        return result;
    }
}
