/*
 * Fetches sign-in records through the injected SignInRecordApi and makes the
 * SignInRecordResultBean available through an AsyncSubject. Construction injects the API,
 * setParams stores the query bean, execute starts the request on the IO scheduler, and subscribers
 * to getResult get the final value or the error even if they attach late.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SignInRecordParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SignInRecordResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class SignInRecordTask extends RequestTask {

    private static final String TAG = SignInRecordTask.class.getSimpleName();

    @Inject
    DataRepository.SignInRecordApi service;

    private final AsyncSubject<SignInRecordResultBean> result = AsyncSubject.create();

    private SignInRecordParamsBean params;

    public SignInRecordTask setParams(SignInRecordParamsBean params) {
        this.params = params;
        return this;
    }

    public SignInRecordTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // Reads params at execute time, so the setter must run first; the subject is notified on
        // an IO thread.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super SignInRecordResultBean>) result));
    }

    public AsyncSubject<SignInRecordResultBean> getResult() {
        return result;
    }
}
