/*
 * Sends a user-info change request and publishes the reply through an AsyncSubject. The
 * constructor injects the API, setParams stores the request bean, and execute runs the call on the
 * IO scheduler, feeding its value, completion or error into the subject that getResult returns.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.NormalResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ModifyUserInfoParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class ModifyUserInfoTask extends RequestTask {

    private static final String TAG = ModifyUserInfoTask.class.getSimpleName();

    @Inject DataRepository.ModifyUserInfoApi service;

    private final AsyncSubject<NormalResultBean> result = AsyncSubject.create();

    private ModifyUserInfoParamsBean params;

    public ModifyUserInfoTask setParams(ModifyUserInfoParamsBean params) {
        this.params = params;
        return this;
    }

    public ModifyUserInfoTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // params is read when execute runs, so setParams must come first. The subject emits its
        // last value only after completion, and it does so on an IO thread.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super NormalResultBean>) result));
    }

    public AsyncSubject<NormalResultBean> getResult() {
        return result;
    }
}
