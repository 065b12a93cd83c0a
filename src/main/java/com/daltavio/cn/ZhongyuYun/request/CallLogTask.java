/*
 * Loads the call log once as a list of CallLogBean and publishes it through an AsyncSubject. There
 * is no setParams: the constructor injects api through the app component, and execute alone starts
 * the fetch.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.CallLogListApi;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class CallLogTask extends RequestTask {

    private static final String TAG = CallLogTask.class.getSimpleName();

    private final AsyncSubject<ArrayList<CallLogBean>> result = AsyncSubject.create();

    @Inject CallLogListApi api;

    public CallLogTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // Passes the fixed argument 2 to fetch. The request runs on io and can be cancelled
        // through the caller's composite.
        subscriptions.add(api.fetch(2)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<ArrayList<CallLogBean>> getResult() {
        return result;
    }

}
