/*
 * Applies for a VoIP call through the injected VoipCallApplyApi and exposes the
 * VoipCallApplyResultBean through an AsyncSubject. A caller constructs the task, which injects the
 * API, sets the request bean, calls execute to run the fetch on the IO scheduler, and subscribes
 * to getResult for the single final value or the error.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.VoipCallApplyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.VoipCallApplyResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class VoipCallApplyTask extends RequestTask {

    private static final String TAG = VoipCallApplyTask.class.getSimpleName();

    @Inject DataRepository.VoipCallApplyApi service;

    private final AsyncSubject<VoipCallApplyResultBean> result = AsyncSubject.create();

    private VoipCallApplyParamsBean params;

    public VoipCallApplyTask setParams(VoipCallApplyParamsBean params) {
        this.params = params;
        return this;
    }

    public VoipCallApplyTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // params is read here, so setParams must precede execute; notifications reach the subject
        // and its subscribers on an IO thread.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super VoipCallApplyResultBean>) result));
    }

    public AsyncSubject<VoipCallApplyResultBean> getResult() {
        return result;
    }
}
