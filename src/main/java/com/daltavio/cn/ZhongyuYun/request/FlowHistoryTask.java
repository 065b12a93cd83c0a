/*
 * Looks up data-order history through FlowHistoryApi. The task is single-shot: the AsyncSubject
 * result terminates with the first completed or failed fetch, and later events no longer change
 * what subscribers get, so a new lookup needs a new FlowHistoryTask. Params given by setParams are
 * read when execute runs.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.FlowHistoryResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowHistoryParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 流量历史: the data orders for the account's number, read through getResult.
 */
public class FlowHistoryTask extends RequestTask {

    @Inject DataRepository.FlowHistoryApi service;

    /**
     * If the fetch completes without an item, subscribers see only onCompleted.
     */
    private final AsyncSubject<FlowHistoryResultBean> result = AsyncSubject.create();

    private FlowHistoryParamsBean params;

    public FlowHistoryTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public FlowHistoryTask setParams(FlowHistoryParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super FlowHistoryResultBean>) result));
    }

    public AsyncSubject<FlowHistoryResultBean> getResult() {
        return result;
    }
}
