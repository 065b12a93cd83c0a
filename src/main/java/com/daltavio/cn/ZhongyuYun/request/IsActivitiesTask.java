/*
 * Asks IsActivitiesApi which activities are open and keeps the reply in an AsyncSubject. setParams
 * is chainable and must precede execute; execute subscribes the subject to the fetch with both
 * subscription and delivery on Schedulers.io(), so getResult subscribers are called off the main
 * thread unless they observeOn elsewhere.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.IsActivitiesResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.IsActivitiesParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 活动开着吗: the activities open now, read through getResult.
 */
public class IsActivitiesTask extends RequestTask {

    @Inject DataRepository.IsActivitiesApi service;

    /**
     * Created once per task; it holds at most one final reply.
     */
    private final AsyncSubject<IsActivitiesResultBean> result = AsyncSubject.create();

    private IsActivitiesParamsBean params;

    public IsActivitiesTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public IsActivitiesTask setParams(IsActivitiesParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super IsActivitiesResultBean>) result));
    }

    public AsyncSubject<IsActivitiesResultBean> getResult() {
        return result;
    }
}
