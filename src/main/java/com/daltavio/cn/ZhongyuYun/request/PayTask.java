package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesListWithStateResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesListWithStateParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Requests the activities list with state through the injected ActivitiesListWithStateApi and
 * hands the reply to an AsyncSubject. A caller constructs the task, calls setParams, lets execute
 * run the fetch on the IO scheduler, and subscribes to getResult for the single final value or the
 * error.
 */
public class PayTask extends RequestTask {

    private static final String TAG = PayTask.class.getSimpleName();

    @Inject DataRepository.ActivitiesListWithStateApi service;

    private final AsyncSubject<ActivitiesListWithStateResultBean> result = AsyncSubject.create();

    private ActivitiesListWithStateParamsBean params;

    public PayTask setParams(ActivitiesListWithStateParamsBean params) {
        this.params = params;
        return this;
    }

    public PayTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        // Uses whatever params holds at this moment, so setParams must be called first. The
        // subscription joins the caller's composite, so clearing that composite cancels the fetch.
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super ActivitiesListWithStateResultBean>) result));
    }

    public AsyncSubject<ActivitiesListWithStateResultBean> getResult() {
        return result;
    }
}
