/*
 * Requests the balance once and publishes the answer through an AsyncSubject. The constructor gets
 * api injected through the app component, setParams stores the bean, and execute feeds
 * api.fetch(params) into the subject that getResult returns.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.BalanceApi;
import com.daltavio.cn.ZhongyuYun.pojo.BalanceResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BalanceParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class BalanceTask extends RequestTask {

    private static final String TAG = BalanceTask.class.getSimpleName();

    /**
     * Subscribers see nothing until the fetch completes, and then only its last value or the
     * error.
     */
    private final AsyncSubject<BalanceResultBean> result = AsyncSubject.create();

    @Inject BalanceApi api;
    private BalanceParamsBean params;

    public BalanceTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    public BalanceTask setParams(BalanceParamsBean params) {
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // Subscribed on io and observed on io, so result callbacks arrive on an io thread.
        subscriptions.add(api.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<BalanceResultBean> getResult() {
        return result;
    }

}
