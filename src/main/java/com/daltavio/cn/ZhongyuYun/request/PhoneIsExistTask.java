/*
 * Checks through PhoneIsExistApi whether a phone number is already registered, with the answer
 * held in an AsyncSubject. Construction injects the service; setParams stores the query and
 * returns this for chaining; execute adds the io-thread subscription to the composite it is
 * handed. Each getResult subscriber, whenever it subscribes, gets the same final answer or error.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.PhoneIsExistParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.PhoneIsExistResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 手机号是否已注册: the answer arrives through getResult.
 */
public class PhoneIsExistTask extends RequestTask {

    @Inject DataRepository.PhoneIsExistApi service;

    private final AsyncSubject<PhoneIsExistResultBean> result = AsyncSubject.create();

    /**
     * Read by execute when it runs, so it must be set first.
     */
    private PhoneIsExistParamsBean params;

    public PhoneIsExistTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public PhoneIsExistTask setParams(PhoneIsExistParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super PhoneIsExistResultBean>) result));
    }

    public AsyncSubject<PhoneIsExistResultBean> getResult() {
        return result;
    }
}
