/*
 * Loads the account's bill entries via QueryPersionBillApi into an AsyncSubject. The subject emits
 * only when the fetch completes, passing on its last item; if fetch emits several items, earlier
 * ones never reach getResult subscribers. setParams must come before execute, which runs the call
 * and its delivery on Schedulers.io().
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryPersionBillParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.QueryPersionBillResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人账单: every entry of the account's bill, read through getResult.
 */
public class QueryPersionBillTask extends RequestTask {

    @Inject DataRepository.QueryPersionBillApi service;

    private final AsyncSubject<QueryPersionBillResultBean> result = AsyncSubject.create();

    private QueryPersionBillParamsBean params;

    public QueryPersionBillTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public QueryPersionBillTask setParams(QueryPersionBillParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // Adding the subscription to the composite lets its owner unsubscribe the call in flight.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super QueryPersionBillResultBean>) result));
    }

    public AsyncSubject<QueryPersionBillResultBean> getResult() {
        return result;
    }
}
