/*
 * Requests an SMS code together with picture verification through the injected
 * SmsRequestAndPictureVerifyApi and publishes the reply through an AsyncSubject. The constructor
 * injects the API, setParams supplies the request bean, execute runs the fetch on the IO
 * scheduler, and getResult returns the subject that emits the final value after completion or the
 * error.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.Params.SmsRequestAndPictureVerifyParamsBean;
import com.daltavio.cn.ZhongyuYun.pojo.SmsRequestAndPictureVerifyResultBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class SmsRequestAndPictureVerifyTask extends RequestTask {
    private static final String TAG = SmsRequestAndPictureVerifyTask.class.getSimpleName();

    @Inject DataRepository.SmsRequestAndPictureVerifyApi service;

    private final AsyncSubject<SmsRequestAndPictureVerifyResultBean> result = AsyncSubject.create();

    private SmsRequestAndPictureVerifyParamsBean params;

    public SmsRequestAndPictureVerifyTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // The bean is read now, so setParams must be called before execute even though it is
        // declared after it; the subscription joins the caller's composite for cancellation.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super SmsRequestAndPictureVerifyResultBean>) result));
    }

    public AsyncSubject<SmsRequestAndPictureVerifyResultBean> getResult() {
        return result;
    }

    /**
     * Returns this so it can be chained straight after the constructor.
     */
    public SmsRequestAndPictureVerifyTask setParams(SmsRequestAndPictureVerifyParamsBean params) {
        this.params = params;
        return this;
    }
}
