/*
 * Places a data-package order through FlowOrderApi. prepareOrder only stores the parameters and
 * returns this; nothing is sent until execute runs, which subscribes the AsyncSubject to
 * service.fetch(params) on io threads. getResultObservable hands out that subject typed as
 * Observable, so every subscriber, early or late, receives the same final order result or error.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FlowOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 流量订购: orders a data package for a number; the order, unpaid until paid, arrives through
 * getResultObservable.
 */
public class FlowOrderViewModel extends RequestTask {

    @Inject DataRepository.FlowOrderApi service;

    private final AsyncSubject<FlowOrderResultBean> result = AsyncSubject.create();

    private FlowOrderParamsBean params;

    public FlowOrderViewModel() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    /**
     * Calling it again before execute replaces the parameters; after execute it no longer changes
     * the request already sent.
     */
    public FlowOrderViewModel prepareOrder(FlowOrderParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super FlowOrderResultBean>) result));
    }

    public Observable<FlowOrderResultBean> getResultObservable() {
        return result;
    }
}
