/*
 * Fetches the account's recharge records. The constructor has the app component inject service,
 * setParams stores the query, and execute subscribes the result subject to service.fetch(params).
 * The subscription is added to the set that RequestTask's cancel and dispose drop.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeRecordsParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeRecordsResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 充值记录: the account's recharges, read through getResult.
 */
public class RechargeRecordsTask extends RequestTask {

    @Inject DataRepository.RechargeRecordsApi service;

    /**
     * An AsyncSubject passes on only the last item, and only once the fetch completes, so a
     * subscriber that arrives after completion still gets it. Once it has completed, a later
     * execute cannot change what it delivers.
     */
    private final AsyncSubject<RechargeRecordsResultBean> result = AsyncSubject.create();

    private RechargeRecordsParamsBean params;

    public RechargeRecordsTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public RechargeRecordsTask setParams(RechargeRecordsParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super RechargeRecordsResultBean>) result));
    }

    public AsyncSubject<RechargeRecordsResultBean> getResult() {
        return result;
    }
}
