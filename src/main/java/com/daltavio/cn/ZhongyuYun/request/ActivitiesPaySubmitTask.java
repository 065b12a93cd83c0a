/*
 * Sends one pay-submit request and exposes its outcome as an AsyncSubject. The constructor fills
 * the api field through the app component, setParams stores the request bean, and execute
 * subscribes api.fetch(params) into the subject that getResult returns. Call setParams before
 * execute, or fetch receives null.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.ActivitiesPaySubmitApi;
import com.daltavio.cn.ZhongyuYun.pojo.ActivitiesPaySubmitResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.ActivitiesPaySubmitParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class ActivitiesPaySubmitTask extends RequestTask {

    private static final String TAG = ActivitiesPaySubmitTask.class.getSimpleName();

    /**
     * An AsyncSubject emits only the last value, and only after completion. It replays that value
     * to subscribers that arrive later.
     */
    private final AsyncSubject<ActivitiesPaySubmitResultBean> result = AsyncSubject.create();

    @Inject ActivitiesPaySubmitApi api;
    private ActivitiesPaySubmitParamsBean params;

    public ActivitiesPaySubmitTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public ActivitiesPaySubmitTask setParams(ActivitiesPaySubmitParamsBean params) {
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // Fetch and delivery both run on the io scheduler. Unsubscribing the caller's composite
        // cancels the request.
        subscriptions.add(api.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<ActivitiesPaySubmitResultBean> getResult() {
        return result;
    }

}
