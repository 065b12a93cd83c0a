/*
 * Performs one banner request along the same path as BannerTask, with the same api and params
 * types, injected through the app component at construction. setParams stores the bean, execute
 * subscribes api.fetch(params) into an AsyncSubject, and getResult hands that subject out.
 */
package com.daltavio.cn.ZhongyuYun.request;

import com.daltavio.cn.ZhongyuYun.adapter.DataRepository.BannerApi;
import com.daltavio.cn.ZhongyuYun.pojo.BannerResultBean;
import com.daltavio.cn.ZhongyuYun.pojo.Params.BannerParamsBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import javax.inject.Inject;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class BannerRetryTask extends RequestTask {

    private static final String TAG = BannerRetryTask.class.getSimpleName();

    private final AsyncSubject<BannerResultBean> result = AsyncSubject.create();

    @Inject BannerApi api;
    private BannerParamsBean params;

    public BannerRetryTask() {
        super();
        CallDialManager.getInstance().getAppComponent().inject(this);
    }

    /**
     * Returns this so construction and parameters fit in one expression. Call it before execute.
     */
    public BannerRetryTask setParams(BannerParamsBean params) {
        this.params = params;
        return this;
    }

    /**
     * @desciption 执行request
     */
    @Override
    void execute(CompositeSubscription subscriptions) {
        // The request is cancelled if the caller unsubscribes its composite.
        subscriptions.add(api.fetch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((Observer) result));
    }

    public AsyncSubject<BannerResultBean> getResult() {
        return result;
    }

}
