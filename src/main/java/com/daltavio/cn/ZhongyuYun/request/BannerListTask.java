/*
 * Requests the banner list through the injected BannerApi and holds the outcome in an
 * AsyncSubject. The constructor injects the service, setParams stores the request for later, and
 * execute subscribes the subject to service.fetch(params) on io threads. Subscribers of getResult
 * get only the last item once the fetch completes, or the error it ends with; subscribing after
 * that still replays it.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * banner图: the banner list, read through getResult.
 */
public class BannerListTask extends RequestTask {

    @Inject DataRepository.BannerApi service;

    private final AsyncSubject<BannerResultBean> result = AsyncSubject.create();

    private BannerParamsBean params;

    public BannerListTask() {
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public BannerListTask setParams(BannerParamsBean params) {
        this.params = params;
        return this;
    }

    @Override
    void execute(CompositeSubscription subscriptions) {
        subscriptions.add(service.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer<? super BannerResultBean>) result));
    }

    public AsyncSubject<BannerResultBean> getResult() {
        return result;
    }
}
