/*
 * Sends a password change through ModifyPasswordApi and exposes the NormalResultBean reply through
 * an AsyncSubject. The old and new passwords travel only in the params object passed to fetch;
 * this class neither reads nor checks them. A reply arrives only after the call completes, and a
 * failure reaches subscribers as onError instead of a value.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyPasswordParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 修改密码: the old password for a new one; the answer arrives through getResult.
 */
public class ModifyPasswordTask extends RequestTask {

    @Inject DataRepository.ModifyPasswordApi service;

    private final AsyncSubject<NormalResultBean> result = AsyncSubject.create();

    /**
     * Stays null until setParams; execute passes whatever is here at that moment.
     */
    private ModifyPasswordParamsBean params;

    public ModifyPasswordTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public ModifyPasswordTask setParams(ModifyPasswordParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super NormalResultBean>) result));
    }

    public AsyncSubject<NormalResultBean> getResult() {
        return result;
    }
}
