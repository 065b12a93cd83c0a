/*
 * Sends one activities-submit request and publishes its outcome through an AsyncSubject.
 * Construction injects api through the app component, setParams stores the bean and returns this
 * for chaining, and execute subscribes api.fetch(params) into the subject. setParams must come
 * before execute, since params starts as null.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ActivitiesSubmitApi;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesSubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesSubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class ActivitiesSubmitTask extends RequestTask {

    private static final String TAG = ActivitiesSubmitTask.class.getSimpleName();

    /**
     * Holds back values until completion, then emits only the last one, including to subscribers
     * that arrive later.
     */
    private final AsyncSubject<ActivitiesSubmitResultBean> result = AsyncSubject.create();

    @Inject ActivitiesSubmitApi api;
    private ActivitiesSubmitParamsBean params;

    public ActivitiesSubmitTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public ActivitiesSubmitTask setParams(ActivitiesSubmitParamsBean params) {
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // Runs the fetch on the io scheduler and registers it with the caller's composite, which
        // can cancel it.
        subscriptions.add(api.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<ActivitiesSubmitResultBean> getResult() {
        return result;
    }

}
