/*
 * Submits feedback once and reports the reply through an AsyncSubject. api is injected through the
 * app component at construction, setParams stores the feedback bean and returns this, and execute
 * subscribes api.fetch(params) into the subject.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.FeedBackApi;
import com.daltavio.cn.ZhongyuYun.pojo.FeedBackResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.FeedBackParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class FeedBackTask extends RequestTask {

    private static final String TAG = FeedBackTask.class.getSimpleName();

    /**
     * Emits nothing until the request completes, then only the last value or the error, including
     * to later subscribers.
     */
    private final AsyncSubject<FeedBackResultBean> result = AsyncSubject.create();

    @Inject FeedBackApi api;
    private FeedBackParamsBean params;

    public FeedBackTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public FeedBackTask setParams(FeedBackParamsBean params) {
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // The subscription is added to the caller's composite so it can be cancelled.
        subscriptions.add(api.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<FeedBackResultBean> getResult() {
        return result;
    }

}
