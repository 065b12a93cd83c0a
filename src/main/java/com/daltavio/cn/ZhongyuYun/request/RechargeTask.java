/*
 * Sends a recharge and exposes its NormalResultBean through getResult. setParams must come before
 * execute, because execute reads params when it builds the fetch. setParams returns the task, so
 * new RechargeTask().setParams(p).execute() works as one expression.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.RechargeParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 充值: pays a recharge card into the account; the answer arrives through getResult.
 */
public class RechargeTask extends RequestTask {

    @Inject DataRepository.RechargeApi service;

    private final AsyncSubject<NormalResultBean> result = AsyncSubject.create();

    private RechargeParamsBean params;

    public RechargeTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public RechargeTask setParams(RechargeParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // The subject itself is the observer, so an error from the fetch also reaches getResult's
        // subscribers, and delivery happens on an io thread.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super NormalResultBean>) result));
    }

    public AsyncSubject<NormalResultBean> getResult() {
        return result;
    }
}
