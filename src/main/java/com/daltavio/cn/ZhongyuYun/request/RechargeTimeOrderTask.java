/*
 * Submits a recharge-time order through the injected RechargeTimeOrderApi and exposes the
 * resulting FlowOrderResultBean through an AsyncSubject. The constructor injects the API,
 * setParams supplies the request bean, execute starts the call on the IO scheduler, and getResult
 * gives the subject from which subscribers receive one final value or an error.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.FlowOrderResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeTimeOrderParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class RechargeTimeOrderTask extends RequestTask {

    private static final String TAG = RechargeTimeOrderTask.class.getSimpleName();

    @Inject
    DataRepository.RechargeTimeOrderApi service;

    private final AsyncSubject<FlowOrderResultBean> result = AsyncSubject.create();

    private RechargeTimeOrderParamsBean params;

    public RechargeTimeOrderTask setParams(RechargeTimeOrderParamsBean params) {
        this.params = params;
        return this;
    }

    public RechargeTimeOrderTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // The bean is read here, not in setParams, so setting it after execute has no effect on
        // this call; notifications arrive on an IO thread.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super FlowOrderResultBean>) result));
    }

    public AsyncSubject<FlowOrderResultBean> getResult() {
        return result;
    }
}
