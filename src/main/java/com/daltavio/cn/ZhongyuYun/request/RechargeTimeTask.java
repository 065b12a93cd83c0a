/*
 * Queries recharge time through the injected RechargeTimeApi and publishes the
 * RechargeTimeResultBean through an AsyncSubject. A caller sets the query bean with setParams,
 * lets execute run the fetch on the IO scheduler, and subscribes to getResult, which delivers the
 * last value after completion or the error.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.QueryRechargeTimeParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.RechargeTimeResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class RechargeTimeTask extends RequestTask {

    private static final String TAG = RechargeTimeTask.class.getSimpleName();

    @Inject DataRepository.RechargeTimeApi service;

    private final AsyncSubject<RechargeTimeResultBean> result = AsyncSubject.create();

    private QueryRechargeTimeParamsBean params;

    public RechargeTimeTask setParams(QueryRechargeTimeParamsBean params) {
        this.params = params;
        return this;
    }

    public RechargeTimeTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // params must be set before this point because it is read at call time. Adding the
        // subscription to the shared composite lets the caller cancel the query by unsubscribing
        // that set.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super RechargeTimeResultBean>) result));
    }

    public AsyncSubject<RechargeTimeResultBean> getResult() {
        return result;
    }
}
