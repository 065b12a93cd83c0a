/*
 * Performs a sign-in request through the injected SignInApi and passes the SignInResultBean to an
 * AsyncSubject. A caller sets the request bean, calls execute to start the fetch on the IO
 * scheduler, and subscribes to getResult, which emits the last value once the call completes or
 * forwards its error.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class SignInTask extends RequestTask {

    private static final String TAG = SignInTask.class.getSimpleName();

    @Inject DataRepository.SignInApi service;

    private final AsyncSubject<SignInResultBean> result = AsyncSubject.create();

    private SignInParamsBean params;

    public SignInTask setParams(SignInParamsBean params) {
        this.params = params;
        return this;
    }

    public SignInTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // Uses params as it stands when execute runs, so call setParams first; results arrive on
        // an IO thread.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super SignInResultBean>) result));
    }

    public AsyncSubject<SignInResultBean> getResult() {
        return result;
    }
}
