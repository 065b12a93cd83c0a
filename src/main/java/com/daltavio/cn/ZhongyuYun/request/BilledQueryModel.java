/*
 * Fetches one page of billed calls through QueryBilledApi and caches the answer in an
 * AsyncSubject. getBilledObservable exposes that subject as a plain Observable, so callers can
 * read it but can't push values into it. The parameters must be set before execute runs, since
 * fetch reads the params field at that moment.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.BilledBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryBilledParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 已出账单: one page of the billed calls in a date range, read through getBilledObservable.
 */
public class BilledQueryModel extends RequestTask {

    @Inject DataRepository.QueryBilledApi service;

    private final AsyncSubject<BilledBean> result = AsyncSubject.create();

    private QueryBilledParamsBean params;

    public BilledQueryModel() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public BilledQueryModel setParams(QueryBilledParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // Both the subscription and the delivery stay on io threads; callers switch threads
        // themselves.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super BilledBean>) result));
    }

    public Observable<BilledBean> getBilledObservable() {
        return result;
    }

    /**
     * Only calls the inherited cancel.
     */
    public void unsubscribe() {
        cancel();
    }
}
